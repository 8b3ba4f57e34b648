/*
 * Layout size constants and dp or sp to pixel conversions. They use the system display metrics, so
 * they need no context.
 */
package com.brarato.base.utils.ext

import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

fun wrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun dp2px(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

val Float.dp: Float get() = dp2px(this)

/**
 * Truncates the result: 1.5 dp at density 2.75 is 4.125 px, so 4.
 */
fun Float.dpInt(): Int = dp2px(this).toInt()

@JvmName("dpIntOf")
fun dpInt(dp: Float): Int = dp.dpInt()

fun Float.spInt(): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics).toInt()

@JvmName("spIntOf")
fun spInt(sp: Float): Int = sp.spInt()

/**
 * Full display width in pixels, as the system resources report it.
 */
fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
