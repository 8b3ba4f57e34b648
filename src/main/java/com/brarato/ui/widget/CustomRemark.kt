/*
 * A remark text block with the background colour, normal font colour, and padding of 12dp at the
 * sides and 10dp at top and bottom. customRemark creates one with its text already set. withMargin
 * builds full-width LinearLayout params from margins given in dp.
 */
package com.brarato.ui.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.brarato.R
import com.brarato.base.utils.ext.dpInt
import com.brarato.ext.findColor

/**
 * 备注文字块
 */
class CustomRemark(context: Context) : AppCompatTextView(context) {

    init {
        setTextColor(context.findColor(R.color.fontNormal))
        setBackgroundColor(context.findColor(R.color.background))
        setPadding(12f.dpInt(), 10f.dpInt(), 12f.dpInt(), 10f.dpInt())
    }

    companion object {
        fun customRemark(context: Context, text: String): View = CustomRemark(context).apply { this.text = text }

        // margins in dp
        fun withMargin(context: Context, left: Int, top: Int, right: Int, bottom: Int) =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                // Each margin goes through dpInt separately, so the four sides are converted to
                // pixels independently of one another.
                setMargins(left.toFloat().dpInt(), top.toFloat().dpInt(), right.toFloat().dpInt(), bottom.toFloat().dpInt())
            }
    }
}
