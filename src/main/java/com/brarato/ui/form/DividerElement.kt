/*
 * Blank spacer rows placed between other form rows. Height (in dp) and color are fixed when a
 * companion factory builds the row. These rows have no tag and no decoration, and each bind sets
 * the item view's pixel height and background color.
 */
package com.brarato.ui.form

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 行间的空白
 */
class DividerElement private constructor(private val height: Float, @ColorRes private val color: Int) : Element<Any>(null) {

    init {
        layoutId = R.layout.element_divider
        decoration = false
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        // Height is in dp and is converted to pixels, truncating. For example, 10f at density 3.0
        // gives 30 px, and at density 2.75 gives 27 px.
        holder.itemView.layoutParams.height = (height * holder.itemView.resources.displayMetrics.density).toInt()
        // The color resource is resolved against the item view's context on each bind.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, color))
    }

    companion object {
        fun gap() = DividerElement(10f, R.color.background)

        /**
         * 表单底部, 留出底部按钮的位置
         */
        fun bottom() = DividerElement(80f, R.color.background)

        fun space(height: Float) = DividerElement(height, R.color.background)

        fun space(height: Float, @ColorRes color: Int) = DividerElement(height, color)
    }
}
