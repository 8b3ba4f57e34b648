/*
 * A form row element that shows a title, an editable field and an optional tappable icon, and
 * turns the edited text into a typed value. The builder-style setters only store configuration,
 * and convert reads it when the row is bound, so they must run before binding. Binding detaches
 * the previous row's watcher and attaches a new one that converts each edit through valueConverter
 * and reports it to onValueChange. Losing focus commits the converted value with setValue. When
 * excludeEnable is set, the element also serves as the field's input filter.
 */
package com.brarato.ui.form

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.afterTextChanged
import com.brarato.ext.findColor
import com.brarato.ext.formatAllNum
import com.brarato.ext.keepDecimal
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import java.util.regex.Pattern

/**
 * 带图标的输入框
 * 支持最大的特性是多了一个Image
 */
class InputWithImageElement<T>(tag: String = "") : Element<T>(tag, 150602961), InputFilter {

    /**
     * When true, convert installs this element as the field's only input filter, rejecting spaces
     * and symbols.
     */
    private var excludeEnable: Boolean = false

    /**
     * getEditValue reads this, so it must be assigned through setValueConverter before any edit or
     * focus change is converted.
     */
    private lateinit var valueConverter: (String) -> T

    // 输入框
    private var valueTxt: EditText? = null
    // 输入类型 默认文本输入
    private var inputType: Int = InputType.TYPE_CLASS_TEXT
    //输入框提示
    private var hintText: String = "请输入"
    // 图标
    private var hiddenImage = true
    // 图标点击
    private var listener: (() -> Unit)? = null

    /**
     * Called on every text change and again from setValue, so a typed edit followed by losing
     * focus reports twice.
     */
    private var onValueChange: ((T) -> Unit)? = null

    init {
        layoutId = R.layout.element_input_with_image
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        helper.itemView.findViewById<TextView>(R.id.titleTxt).text = title

        val valueTxt = helper.itemView.findViewById<EditText>(R.id.valueTxt)

        // The watcher of the element bound before goes first, so this row's text does not reach it.
        valueTxt.removeTextChangedListener(valueTxt.getTag(R.id.valueTxt) as TextWatcher?)

        valueTxt.setText(value?.formatAllNum())

        valueTxt.hint = hintText

        valueTxt.inputType = inputType

        valueTxt.isEnabled = !isDisabled

        valueTxt.keepDecimal(2)

        valueTxt.setTextColorRes(if (isDisabled) {
            R.color.fontLight
        } else {
            R.color.fontDark
        })
        // The watcher is kept in the view's tag so the next convert on this recycled view can
        // remove it before setting new text.
        valueTxt.setTag(R.id.valueTxt, valueTxt.afterTextChanged { onValueChange?.invoke(getEditValue(it)) })

        // Losing focus commits the converted text as the element's value, which also fires
        // onValueChange.
        valueTxt.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                setValue(getEditValue(valueTxt.text))
            }
        }

        if (excludeEnable) {
            // 配置除空格、特殊字符以外的输入过滤器
            valueTxt.filters = arrayOf(this)
        }

        // Kept so clearFocus can reach the field bound most recently.
        this.valueTxt = valueTxt

        // 图标设置
        helper.itemView.findViewById<ImageView>(R.id.valueImg).setVisible(!hiddenImage)

        helper.itemView.findViewById<ImageView>(R.id.valueImg).setOnClickListener {
            listener?.invoke()
        }
    }

    /**
     * 图标隐藏
     */
    fun setImageHidden(hiddenImage: Boolean): InputWithImageElement<T> {
        this.hiddenImage = hiddenImage

        return this
    }

    /**
     * 图标点击事件
     */
    fun setImageClickListener(listener: () -> Unit): InputWithImageElement<T> {
        this.listener = listener

        return this
    }

    fun setHint(hintText: String): InputWithImageElement<T> {
        this.hintText = hintText
        return this
    }

    private fun setInputType(inputType: Int): InputWithImageElement<T> {
        this.inputType = inputType

        return this
    }

    fun setExcludeEnable(enable: Boolean): InputWithImageElement<T> {
        this.excludeEnable = enable
        return this
    }

    /**
     * This is an equality test, not a bit test. The float() combination (2 or 8192 = 8194) matches
     * neither value, so empty text reaches its converter as an empty string.
     */
    private fun isNumber(): Boolean =
            inputType == InputType.TYPE_CLASS_NUMBER || inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL

    private fun setValueConverter(valueConverter: (String) -> T): InputWithImageElement<T> {
        this.valueConverter = valueConverter

        return this
    }

    /**
     * 值转换
     */
    private fun getEditValue(text: Editable?): T {
        // Empty or null text becomes "0" for number types and "" otherwise. For example, "12.5" is
        // passed through unchanged.
        return if (text.isNullOrEmpty()) {
            if (isNumber()) {
                valueConverter("0")
            } else {
                valueConverter("")
            }
        } else {
            valueConverter(text.toString())
        }
    }

    private fun EditText.setTextColorRes(@ColorRes color: Int) {
        this.setTextColor(context.findColor(color))
    }

    // 加入监听
    fun onValueChange(onValueChange: (T) -> Unit): InputWithImageElement<T> {
        this.onValueChange = onValueChange

        return this
    }

    /**
     * A non-null value is reported to the listener before it is stored. A null value is stored
     * without a report.
     */
    override fun setValue(value: T?): Element<T> {
        if (value != null) {
            onValueChange?.invoke(value)
        }
        return super.setValue(value)
    }

    override fun clearFocus() {
        super.clearFocus()
        valueTxt?.clearFocus()
    }


    /**
     * Returning "" rejects the whole inserted chunk, and returning source accepts it unchanged.
     */
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        if (source != null && source == " ") {
            return ""
        } else if (source != null && matchSymbol(source)) {
            return ""
        }
        return source!!
    }

    private fun matchSymbol(source: CharSequence?): Boolean {
        // Matches if any single character of the chunk is in the class. The class contains a
        // space, "." and ",", so pasting "12.5" is rejected whole.
        var pattern = Pattern.compile("[`~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？]")
        val match = pattern.matcher(source)
        return match.find()
    }

    companion object {

        /**
         * 浮点数元素 [InputWithImageElement]
         */
        fun float(tag: String = ""): InputWithImageElement<Float> {
            // The converter maps "" and "." to 0f and strips commas, so "1,234.5" becomes 1234.5f.
            // Unparsable text falls back to 0f.
            return InputWithImageElement<Float>(tag)
                    .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    .setValueConverter { if (it.isEmpty()) 0f else if (it == ".") 0f else it.replace(",", "").toFloatOrNull() ?: 0f }
        }

    }
}
