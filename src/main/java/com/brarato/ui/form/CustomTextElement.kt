/*
 * A form row that shows a title, an optional subtitle and a string value. Build it with
 * createInstance, then chain setSubTitle before the list binds the row.
 */
package com.brarato.ui.form

import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 标题 + 副标题 + 值
 */
class CustomTextElement private constructor(tag: String) : Element<String>(tag) {
    /**
     * Stays null until setSubTitle is called. The subtitle view's visibility is decided from this
     * field on every bind.
     */
    private var subTitle: String? = null

    init {
        layoutId = R.layout.element_custom_text
    }

    fun setSubTitle(subTitle: String): CustomTextElement {
        this.subTitle = subTitle
        return this
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        // Title and value are read from the base element on each bind. A null subtitle also writes
        // empty text.
        holder.setText(R.id.titleTxt, title).setText(R.id.subTitleTxt, subTitle)
            .setGone(R.id.subTitleTxt, subTitle != null).setText(R.id.valueTxt, value)
    }

    companion object {
        fun createInstance(tag: String = "") = CustomTextElement(tag)
    }
}
