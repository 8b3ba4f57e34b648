/*
 * A section heading row with no tag. The heading is set at creation and written to the title view
 * on each bind.
 */
package com.brarato.ui.form

import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 分组标题
 */
class TitleElement(title: String) : Element<String>(null) {

    init {
        layoutId = R.layout.element_title
        setTitle(title)
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.titleTxt, title)
    }
}
