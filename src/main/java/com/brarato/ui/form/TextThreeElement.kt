/*
 * A row of three text columns: the title, a middle text set by setMidText, and the string value.
 * All three are rewritten on each bind.
 */
package com.brarato.ui.form

import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 三列文字: 标题 | 中间 | 值
 */
class TextThreeElement(tag: String = "") : Element<String>(tag) {
    private var midText: String? = null

    init {
        layoutId = R.layout.element_text_three
    }

    fun setMidText(midText: String): TextThreeElement {
        this.midText = midText
        return this
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        // A null middle text or null value shows as empty text.
        holder.setText(R.id.titleTxt, title).setText(R.id.midTxt, midText).setText(R.id.valueTxt, value)
    }
}
