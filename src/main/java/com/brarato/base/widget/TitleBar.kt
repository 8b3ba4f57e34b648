/*
 * A vertical bar with a spacer the height of the system status bar, then a 48 dp row. The row
 * holds a left image and text, a centred title and right text. Setters return the bar for
 * chaining, and the style methods set colours, texts and listeners in one call.
 */
package com.brarato.base.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

// A title bar: a status-bar spacer over a row of left image/text, title and right text.
class TitleBar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Takes the platform status bar height; hideStatusBar collapses it.
     */
    private val statusBar = View(context)
    private val row = FrameLayout(context)
    private val leftImage = ImageView(context)
    private val leftTxt = TextView(context)
    private val titleTxt = TextView(context)
    private val rightTxt = TextView(context)

    interface TitleBarAction {
        fun execute()
    }

    init {
        orientation = VERTICAL
        val density = resources.displayMetrics.density
        // Looks up the system dimen by name. If it is missing, the id is 0 and the spacer gets
        // zero height.
        val statusId = resources.getIdentifier("status_bar_height", "dimen", "android")
        addView(statusBar, LayoutParams(LayoutParams.MATCH_PARENT, if (statusId > 0) resources.getDimensionPixelSize(statusId) else 0))
        // 48 dp, converted with the view's own density: at density 3 that is 144 px.
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, (48 * density).toInt()))
        // The image and the left text share one horizontal container, so one click target covers
        // both. setLeftClickListener depends on this parent.
        val left = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding((12 * density).toInt(), 0, 0, 0)
            addView(leftImage)
            addView(leftTxt)
        }
        // FrameLayout gravities pin the left part to the start, the title to the centre and the
        // right text to the end, so the title stays centred whatever the side widths.
        row.addView(left, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        titleTxt.textSize = 17f
        row.addView(titleTxt, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        rightTxt.setPadding(0, 0, (12 * density).toInt(), 0)
        row.addView(rightTxt, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun hideStatusBar(hide: Boolean): TitleBar {
        statusBar.visibility = if (hide) View.GONE else View.VISIBLE
        return this
    }

    fun setTitle(title: String?): TitleBar {
        titleTxt.text = title
        return this
    }

    fun setLeftImageResource(@DrawableRes res: Int): TitleBar {
        leftImage.setImageResource(res)
        return this
    }

    /**
     * Listens on the image's parent, the left container, so taps on the left text count as well.
     */
    fun setLeftClickListener(listener: View.OnClickListener): TitleBar {
        (leftImage.parent as View).setOnClickListener(listener)
        return this
    }

    fun setRightClickListener(listener: View.OnClickListener): TitleBar {
        rightTxt.setOnClickListener(listener)
        return this
    }

    fun setColors(background: Int, text: Int): TitleBar {
        setBackgroundColor(background)
        leftTxt.setTextColor(text)
        titleTxt.setTextColor(text)
        rightTxt.setTextColor(text)
        return this
    }

    // Without a left listener the left side closes the page.
    fun defaultWhiteStyle(activity: Activity, left: String, title: String, right: String, onLeft: View.OnClickListener?, onRight: TitleBarAction?): TitleBar =
        style(activity, Color.WHITE, left, title, right, onLeft, onRight?.let { View.OnClickListener { _ -> it.execute() } })

    /**
     * Like defaultWhiteStyle, but takes a plain click listener for the right text.
     */
    fun defaultWhiteStyle2(activity: Activity, left: String, title: String, right: String, onLeft: View.OnClickListener?, onRight: View.OnClickListener?): TitleBar =
        style(activity, Color.WHITE, left, title, right, onLeft, onRight)

    /**
     * Light grey background and no right listener.
     */
    fun defaultGrayStyle(activity: Activity, left: String, title: String, right: String, onLeft: View.OnClickListener?): TitleBar =
        style(activity, Color.parseColor("#F5F5F5"), left, title, right, onLeft, null)

    private fun style(activity: Activity, background: Int, left: String, title: String, right: String,
                      onLeft: View.OnClickListener?, onRight: View.OnClickListener?): TitleBar {
        // Text is black in every style.
        setColors(background, Color.BLACK)
        leftTxt.text = left
        titleTxt.text = title
        rightTxt.text = right
        setLeftClickListener(onLeft ?: View.OnClickListener { activity.finish() })
        // A null onRight leaves any earlier right listener in place, because nothing is cleared.
        onRight?.let { setRightClickListener(it) }
        return this
    }
}
