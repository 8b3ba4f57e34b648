/*
 * Extension helpers for views, text and listeners: visibility, press feedback, rounded clipping,
 * short animations, spans, edit-field behaviour and pager or tab callbacks. The JvmName overloads
 * give Java callers the same helpers as static functions that take the view first.
 */
package com.brarato.ext

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.brarato.base.widget.TitleBar
import com.google.android.material.tabs.TabLayout

/**
 * Hides with GONE, so the view also gives up its space in the layout.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

/**
 * False for INVISIBLE as well as GONE; setting it goes through setVisible, and Java sees the
 * setter as setVisibility(View, boolean).
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setVisibility") set(value) = setVisible(value)

fun View.onClick(listener: View.OnClickListener) = setOnClickListener(listener)

// Shrinks a little while pressed, then runs the action.
fun View.setOnScaleClick(action: () -> Unit) {
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }
        // Returning false leaves the event unconsumed, so the click listener below still fires on
        // release.
        false
    }
    setOnClickListener { action() }
}

fun View.setCorner(radius: Float) {
    // radius is in dp: 8 at density 2.75 gives 22 px.
    val px = radius * resources.displayMetrics.density
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, px)
        }
    }
    // Without clipToOutline the outline only shapes the shadow; this clips the drawing to the
    // rounded rect.
    clipToOutline = true
}

/**
 * Both animate over 300 ms from the given start values, not from the view's current ones.
 */
fun View.rotate(from: Float, to: Float) = ObjectAnimator.ofFloat(this, "rotation", from, to).setDuration(300).start()

fun View.translateY(from: Float, to: Float) = ObjectAnimator.ofFloat(this, "translationY", from, to).setDuration(300).start()

// A 10dp grey band between blocks.
fun ViewGroup.addBorderView10(context: Context) {
    // The height is 10 dp truncated to whole px: density 2.625 gives 26.
    addView(View(context).apply { setBackgroundColor(Color.parseColor("#F5F5F5")) },
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (10 * context.resources.displayMetrics.density).toInt()))
}

fun TextView.setBold(bold: Boolean) {
    typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
}

@JvmName("setBoldOf")
fun setBold(view: TextView, bold: Boolean) = view.setBold(bold)

fun TextView.setTxtColor(@ColorRes color: Int) = setTextColor(ContextCompat.getColor(context, color))

/**
 * Zeros in the other slots clear them, so the start icon replaces any compound drawables already
 * set; start and end follow layout direction.
 */
fun TextView.setDrawableStart(@DrawableRes res: Int) = setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0)

@JvmName("setDrawableStartOf")
fun setDrawableStart(view: TextView, @DrawableRes res: Int) = view.setDrawableStart(res)

fun TextView.setDrawableEnd(@DrawableRes res: Int) = setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, res, 0)

fun TextView.setSizeSpan(text: String, start: Int, end: Int, size: Int) {
    // size is in px, which is what AbsoluteSizeSpan's int constructor takes.
    this.text = SpannableString(text).setSize(start, end, size)
}

@JvmName("setSizeSpanOf")
fun setSizeSpan(view: TextView, text: String, start: Int, end: Int, size: Int) = view.setSizeSpan(text, start, end, size)

fun SpannableString.setSize(start: Int, end: Int, size: Int): SpannableString {
    // end is exclusive: start 0 and end 3 cover the first three characters.
    setSpan(AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

@JvmName("setSizeOf")
fun setSize(span: SpannableString, start: Int, end: Int, size: Int) = span.setSize(start, end, size)

fun SpannableString.setColor(start: Int, end: Int, @ColorInt color: Int): SpannableString {
    setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

@JvmName("setColorOf")
fun setColor(span: SpannableString, start: Int, end: Int, @ColorInt color: Int) = span.setColor(start, end, color)

fun SpannableString.setClick(start: Int, end: Int, @ColorInt color: Int, underline: Boolean, onClick: () -> Unit): SpannableString {
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
        // Sets the link colour and underline in place of the theme's link styling; taps reach
        // onClick only when the TextView uses a LinkMovementMethod.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = underline
        }
    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

// A tap on the end icon empties the field.
fun EditText.setOnIconClickEmpty() {
    setOnTouchListener { _, event ->
        val icon = compoundDrawablesRelative[2]
        // Index 2 is the end drawable. A touch counts when it lifts within the icon's width inside
        // the end padding: width 600, paddingEnd 24 and a 48 px icon need x ≥ 528.
        if (icon != null && event.action == MotionEvent.ACTION_UP && event.x >= width - paddingEnd - icon.bounds.width()) {
            setText("")
        }
        // Returning false lets normal touch handling, such as placing the cursor, go on.
        false
    }
}

// At most `count` digits after the point.
fun EditText.keepDecimal(count: Int) {
    // Replaces any filters set before, length limits included.
    filters = arrayOf(InputFilter { source, _, _, dest, dstart, dend ->
        val result = dest.replaceRange(dstart, dend, source).toString()
        val point = result.indexOf('.')
        // The filter checks the text as it would read after the edit; returning an empty string
        // drops the new text, and null keeps it. With count 2, typing 5 after 12.34 gives 12.345,
        // with three digits after the point, so the 5 is refused.
        if (point >= 0 && result.length - point - 1 > count) "" else null
    })
}

fun EditText.afterTextChanged(action: (Editable?) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = action(s)
    }
    addTextChangedListener(watcher)
    // Returned so the caller can remove it with removeTextChangedListener.
    return watcher
}

fun ViewPager.onPageChange(action: (Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = action(position)
    })
}

fun TabLayout.onTabSelected(action: (TabLayout.Tab) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        // Only new selections reach action; tapping the already selected tab again does nothing.
        override fun onTabSelected(tab: TabLayout.Tab) = action(tab)
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    })
}

fun TitleBar.setNormalColor(activity: Activity): TitleBar = setColors(Color.WHITE, Color.BLACK)
