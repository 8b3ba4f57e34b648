/*
 * A multi-line remark editor with fixed colors and padding and at least three lines. The
 * customEditRemark factory sets the starting text, and enabled() turns editing on or off and
 * returns the same view for chaining.
 */
package com.brarato.ui.widget

import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.brarato.R
import com.brarato.base.utils.ext.dpInt
import com.brarato.ext.findColor

/**
 * 可编辑的备注块
 */
class CustomEditRemark(context: Context) : AppCompatEditText(context) {

    init {
        setTextColor(context.findColor(R.color.fontNormal))
        setBackgroundColor(context.findColor(R.color.background))
        setPadding(12f.dpInt(), 10f.dpInt(), 12f.dpInt(), 10f.dpInt())
        // The box is at least three lines tall even when empty.
        minLines = 3
    }

    fun enabled(enabled: Boolean): CustomEditRemark {
        isEnabled = enabled
        return this
    }

    companion object {
        /**
         * Text may be null, which leaves the field empty.
         */
        fun customEditRemark(context: Context, text: String?) = CustomEditRemark(context).apply { setText(text) }

        /**
         * Returns whatever CustomRemark.withMargin builds, which is not a CustomEditRemark.
         */
        fun withMargin(context: Context, left: Int, top: Int, right: Int, bottom: Int) =
            CustomRemark.withMargin(context, left, top, right, bottom)
    }
}
