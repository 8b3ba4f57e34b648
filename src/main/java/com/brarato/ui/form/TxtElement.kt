/*
 * One line of text, built either as a left-aligned small title or as a centered slogan. The center
 * flag chooses gravity and text color on each bind. Slogans also turn decoration off.
 */
package com.brarato.ui.form

import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 一行文字: 浅色小标题或居中的标语
 */
class TxtElement private constructor(text: String, private val center: Boolean) : Element<String>(null) {

    init {
        layoutId = R.layout.element_txt
        setTitle(text)
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.getView<TextView>(R.id.txt).apply {
            text = title
            // Centered rows use the light font color. Left-aligned rows use the normal color and
            // are vertically centered.
            gravity = if (center) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
            setTextColor(ContextCompat.getColor(context, if (center) R.color.fontLight else R.color.fontNormal))
        }
    }

    companion object {
        fun lightTitle(title: String) = TxtElement(title, false)

        fun slogan(slogan: String) = TxtElement(slogan, true).setDecoration(false)
    }
}
