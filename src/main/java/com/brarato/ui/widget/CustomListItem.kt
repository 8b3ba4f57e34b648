/*
 * Builds a list row in code: a title at the start, and a value text that fills the rest of the row
 * and aligns to the end. The row is at least 50dp tall, with a one-pixel divider below that starts
 * hidden. withLine and withRightArrow return the item itself, so they chain after
 * createCustomListItem. withLinearMargin20 supplies the params for adding such a row to a vertical
 * LinearLayout with 20dp side margins.
 */
package com.brarato.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brarato.R
import com.brarato.base.utils.ext.dpInt
import com.brarato.ext.findColor

/**
 * 一行：左标题、右文字，可加右箭头和底线
 */
class CustomListItem(context: Context) : LinearLayout(context) {

    val txtTitle = TextView(context)
    val txtValue = TextView(context)
    private val line = View(context)

    init {
        orientation = VERTICAL
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // minimumHeight keeps short rows at 50dp, while wrapped text can still make the row
            // taller.
            minimumHeight = 50f.dpInt()
            addView(txtTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            // Weight 1 with zero width makes the value fill the space after the title. With
            // gravity END set below, its text lines up at the end edge.
            addView(txtValue, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        txtTitle.setTextColor(context.findColor(R.color.fontDark))
        txtValue.setTextColor(context.findColor(R.color.fontLight))
        txtValue.gravity = Gravity.END
        line.setBackgroundColor(context.findColor(R.color.background))
        // The divider is hidden by default. Only withLine shows it, and nothing in this class
        // hides it again.
        line.visibility = View.GONE
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(line, LayoutParams(LayoutParams.MATCH_PARENT, 1))
    }

    fun withLine(): CustomListItem {
        line.visibility = View.VISIBLE
        return this
    }

    fun withRightArrow(): CustomListItem {
        // Uses the relative end slot, so the arrow follows layout direction. The zero ids leave
        // the other three slots empty.
        txtValue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_right, 0)
        return this
    }

    companion object {
        fun createCustomListItem(context: Context, title: String, value: String) = CustomListItem(context).apply {
            txtTitle.text = title
            txtValue.text = value
        }

        /**
         * Gives full-width, wrap-height params with 20dp start and end margins; start and end
         * follow layout direction.
         */
        fun withLinearMargin20(context: Context) =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                marginStart = 20f.dpInt()
                marginEnd = 20f.dpInt()
            }
    }
}
