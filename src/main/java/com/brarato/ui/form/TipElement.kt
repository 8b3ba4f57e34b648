/*
 * A tip row with no decoration. The text is a CharSequence, so styled spans are kept when it is
 * shown.
 */
package com.brarato.ui.form

import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 提示文字 (可带样式)
 */
class TipElement(tag: String) : Element<String>(tag) {
    private var tip: CharSequence? = null

    init {
        layoutId = R.layout.element_txt
        decoration = false
    }

    /**
     * Stores the text in tip, which is what convert shows. The base element's title field is left
     * unchanged.
     */
    fun setTitle(title: CharSequence): TipElement {
        tip = title
        return this
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.txt, tip)
    }
}
