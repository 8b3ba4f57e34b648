/*
 * A titled text input row; a format function turns the typed text into the element value. Input
 * filters are rebuilt on each bind from the flags set by the chained setters: one allows only
 * letters and digits, the other limits integer and decimal digit counts. Subclasses change the
 * keyboard by overriding applyInputType; float and phone are the companion factories. The last
 * bound EditText is kept so that clearFocus can reach it.
 */
package com.brarato.ui.form

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 输入框
 */
open class InputElement<T> protected constructor(tag: String, private val inputType: Int, private val format: (String) -> T?) :
    Element<T>(tag) {
    private var hint: String? = null
    private var excludeEnable = false
    private var maxSizeEnable = false
    private var maxInteger = 0
    private var maxDecimal = 0
    /**
     * Called after the value changes, with the same converted value that was stored.
     */
    private var onValueChange: ((T?) -> Unit)? = null
    /**
     * The EditText this element was last bound to. It is null before the first bind.
     */
    protected var editText: EditText? = null

    init {
        layoutId = R.layout.element_input
    }

    fun setHint(hint: String): InputElement<T> {
        this.hint = hint
        return this
    }

    /**
     * 过滤空格和特殊字符
     */
    fun setExcludeEnable(enable: Boolean): InputElement<T> {
        excludeEnable = enable
        return this
    }

    /**
     * 限制整数位数与小数位数
     */
    fun setMaxSizeEnable(enable: Boolean, maxInteger: Int, maxDecimal: Int): InputElement<T> {
        maxSizeEnable = enable
        this.maxInteger = maxInteger
        this.maxDecimal = maxDecimal
        return this
    }

    fun onValueChange(onValueChange: (T?) -> Unit): InputElement<T> {
        this.onValueChange = onValueChange
        return this
    }

    /**
     * By default, applies the input type given at construction. Subclasses override this to use
     * key listeners instead.
     */
    protected open fun applyInputType(editText: EditText) {
        editText.inputType = inputType
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.titleTxt, titleText)
        val editText = holder.getView<EditText>(R.id.valueTxt)
        this.editText = editText
        applyInputType(editText)
        val filters = mutableListOf<InputFilter>()
        // Rejects the whole inserted chunk if any character is whitespace or is not a letter or
        // digit. For example, pasting "ab c" inserts nothing. Deletions have an empty source, so
        // they pass.
        if (excludeEnable) filters += InputFilter { source, _, _, _, _, _ ->
            if (source.any { it.isWhitespace() || !(it.isLetterOrDigit()) }) "" else null
        }
        if (maxSizeEnable) filters += InputFilter { source, start, end, dest, dstart, dend ->
            val text = dest.substring(0, dstart) + source.substring(start, end) + dest.substring(dend)
            val parts = text.split(".")
            // With maxInteger 6 and maxDecimal 2, "123.45" passes, while "123.456" returns an
            // empty string, which drops the typed input. Returning null keeps the edit.
            if (parts[0].length > maxInteger || (parts.size > 1 && parts[1].length > maxDecimal)) "" else null
        }
        // Filters are replaced on every bind, so a recycled view does not keep another row's
        // filters.
        editText.filters = filters.toTypedArray()
        // Disabled rows show no hint.
        editText.hint = if (isDisabled) "" else hint
        editText.isEnabled = !isDisabled
        // Whole-number floats show without decimals. For example, 12.0f shows as "12" and 12.5f
        // shows as "12.5".
        editText.bindText(value?.let { if (it is Float && it == it.toLong().toFloat()) it.toLong().toString() else it.toString() }) {
            val v = format(it)
            // changeValue runs first, and then the listener receives the same converted value.
            changeValue(v)
            onValueChange?.invoke(v)
        }
    }

    override fun clearFocus() {
        editText?.clearFocus()
    }

    companion object {
        /**
         * Text that is not a number gives a null value.
         */
        fun float(tag: String) = InputElement(tag, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) { it.toFloatOrNull() }

        fun phone(tag: String) = InputElement(tag, InputType.TYPE_CLASS_PHONE) { it }
    }
}
