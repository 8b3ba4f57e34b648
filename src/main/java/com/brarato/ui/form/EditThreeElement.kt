/*
 * A three-column form row: a title, a middle text, and an icon next to a decimal number field.
 * Each text change goes through the format function given at creation, and the result becomes the
 * element value. eFloat parses to Float, so text that is not a number gives null.
 */
package com.brarato.ui.form

import android.text.InputType
import android.widget.EditText
import androidx.annotation.DrawableRes
import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 三列: 标题 | 中间文字 | 图标 + 输入
 */
class EditThreeElement<T> private constructor(tag: String, private val format: (String) -> T?) : Element<T>(tag) {
    private var midText: String? = null
    @DrawableRes
    private var valueImgId = 0

    init {
        layoutId = R.layout.element_edit_three
    }

    fun setMidText(midText: String): EditThreeElement<T> {
        this.midText = midText
        return this
    }

    fun setValueImgId(@DrawableRes id: Int): EditThreeElement<T> {
        valueImgId = id
        return this
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.titleTxt, title).setText(R.id.midTxt, midText)
            .setImageResource(R.id.valueImg, valueImgId).setGone(R.id.titleImg, false)
        holder.getView<EditText>(R.id.valueEdt).apply {
            // Gives a numeric keyboard that allows a decimal point. Without the signed flag, a
            // minus sign cannot be typed.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            isEnabled = !isDisabled
            // bindText removes the watcher left by whichever row last used this recycled view, so
            // edits reach only this element.
            bindText(value?.toString()) { changeValue(format(it)) }
        }
    }

    companion object {
        fun eFloat(tag: String) = EditThreeElement(tag) { it.toFloatOrNull() }
    }
}
