/*
 * Builds a list row in code: an inner horizontal row holds a title stacked over a subtitle on the
 * left and a text on the right, with a one-pixel divider beneath. The three text views are public,
 * so callers set their text directly. The divider is private and changes only through
 * isShowBottomBorder.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brarato.R
import com.brarato.ext.findColor

/**
 * 列表行：标题、副标题，右侧文字，可选底部分割线
 */
class CustomListIconItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Sizes are in sp, as TextView.textSize takes them. The title and the right text share the
     * same size and colour.
     */
    val txtTitle = text(15f, R.color.fontDark)
    val txtSubTitle = text(12f, R.color.fontLight)
    val txtTitleRight = text(15f, R.color.fontDark)
    private val border = View(context).apply { setBackgroundColor(context.findColor(R.color.background)) }

    init {
        orientation = VERTICAL
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Converts 12dp to pixels by screen density, for example 12 × 2.0 = 24 px; toInt
            // truncates any fraction.
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        texts.addView(txtTitle)
        texts.addView(txtSubTitle)
        // Zero width with weight 1 lets the text column take every pixel the right text does not
        // use, which pushes txtTitleRight to the end.
        row.addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(txtTitleRight)
        addView(row)
        // The height is 1 raw pixel, not dp, so the divider stays a hairline on every density. It
        // starts visible.
        addView(border, LayoutParams(LayoutParams.MATCH_PARENT, 1))
    }

    private fun text(size: Float, color: Int) = TextView(context).apply {
        textSize = size
        setTextColor(context.findColor(color))
    }

    fun isShowBottomBorder(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden divider also gives back its pixel of height.
        border.visibility = if (show) VISIBLE else GONE
    }
}
