/*
 * A read-only "label: value" row with no tag and no decoration. Label and value are fixed when
 * label() builds the row, and setValueColor can change the value's text color.
 */
package com.brarato.ui.form

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 标签: 值
 */
class PairElement private constructor(label: String, value: String?) : Element<String>(null) {
    @ColorRes
    private var valueColor = R.color.fontDark

    init {
        layoutId = R.layout.element_pair
        decoration = false
        setTitle(label)
        // The value may be null, which shows an empty value text.
        setValue(value)
    }

    fun setValueColor(@ColorRes color: Int): PairElement {
        valueColor = color
        return this
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.titleTxt, title).setText(R.id.valueTxt, value)
            .setTextColor(R.id.valueTxt, ContextCompat.getColor(holder.itemView.context, valueColor))
    }

    companion object {
        fun label(label: String, value: String?) = PairElement(label, value)
    }
}
