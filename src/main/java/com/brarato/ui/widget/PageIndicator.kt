/*
 * Draws one dot per page in a row centred in the view: the current page in the primary colour, the
 * others in the background colour. Setting count redraws the view. attachTo makes the view visible
 * and registers a ViewPager2 callback that stores the selected position and redraws, so current
 * always follows the pager after attaching.
 */
package com.brarato.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.brarato.R
import com.brarato.ext.findColor

/**
 * 页码圆点，当前页高亮
 */
class PageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var count: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    private var current = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The radius is 3dp in pixels. Dot centres are four radii apart, which leaves a space of two
     * radii between neighbouring dots.
     */
    private val radius = 3 * resources.displayMetrics.density

    fun attachTo(pager: ViewPager2) {
        visibility = VISIBLE
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                current = position
                invalidate()
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        val gap = radius * 4
        // Starts far enough left to centre the row. For example, width 300, radius 6 and count 3
        // give a gap of 24 and a first x of 150 − 24 = 126, followed by 150 and 174.
        var x = width / 2f - gap * (count - 1) / 2
        for (i in 0 until count) {
            // The colour is picked per dot on every draw. With count 0 the loop does not run and
            // nothing is drawn.
            paint.color = context.findColor(if (i == current) R.color.colorPrimary else R.color.background)
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}
