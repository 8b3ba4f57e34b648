/*
 * A single title row, at least 44dp tall, with the title at the start and a tip text filling the
 * rest, aligned to the end. Both texts can come from the ctTitle and ctTip XML attributes.
 * txtTitle is public, and the tip view is reached through getTipTxt so callers can change it
 * later.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.brarato.R
import com.brarato.base.utils.ext.dpInt
import com.brarato.ext.findColor

/**
 * 一行标题，右侧可带提示文字（点选项时显示所选）
 */
class CustomTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val txtTitle = TextView(context)
    private val tipTxt = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = 44f.dpInt()
        txtTitle.setTextColor(context.findColor(R.color.fontDark))
        tipTxt.setTextColor(context.findColor(R.color.fontLight))
        tipTxt.gravity = Gravity.END
        addView(txtTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Zero width with weight 1 gives the tip all the remaining width, so its END gravity
        // places it at the far edge.
        addView(tipTxt, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Read after both views are added. A missing attribute gives null from getString, which
        // leaves that TextView empty. recycle must come after the last read.
        context.obtainStyledAttributes(attrs, R.styleable.CustomTitle).apply {
            txtTitle.text = getString(R.styleable.CustomTitle_ctTitle)
            tipTxt.text = getString(R.styleable.CustomTitle_ctTip)
            recycle()
        }
    }

    fun getTipTxt(): TextView = tipTxt
}
