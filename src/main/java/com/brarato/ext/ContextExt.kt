/*
 * Context helpers for colours, drawables, links, dialling, PDF viewing and the flavor name; each
 * ends in a ContextCompat lookup or an Intent start. Overloads that take no Context use the one
 * LifeCycle.stackTop() returns.
 */
package com.brarato.ext

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.ff.FaradayFutureNavigator

fun Context.findColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

@JvmName("findColorOf")
fun findColor(context: Context, @ColorRes color: Int): Int = context.findColor(color)

fun findColor(@ColorRes color: Int): Int = LifeCycle.stackTop().findColor(color)

/**
 * mutate() gives this caller its own drawable state, so tinting it leaves other users of the
 * resource alone. A missing resource fails on !!, and a drawable that is not a T throws
 * ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Drawable> Context.findDrawableAs(@DrawableRes res: Int): T = ContextCompat.getDrawable(this, res)!!.mutate() as T

// Opens a link: "yxr2b://" pages through the Flutter router, others (the app's own deep links,
// web pages, files) by whoever shows them.
fun Context.startScheme(url: String, needLogin: Boolean = false) {
    if (url.startsWith("yxr2b://")) {
        FaradayFutureNavigator.openContainer(this, url, null, 0, null)
    } else {
        // NEW_TASK lets a context that is not an activity start the viewer.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

fun Context.makeCallByDial(phone: String?) {
    // ACTION_DIAL fills in the dialer without placing the call, so no call permission is needed.
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone ?: ""}")))
}

fun makeCallByDial(owner: Any, phone: String?) = when (owner) {
    is Context -> owner.makeCallByDial(phone)
    is Fragment -> owner.requireContext().makeCallByDial(phone)
    else -> LifeCycle.stackTop().makeCallByDial(phone)
}

fun Context.previewPDF(title: String, url: String?) {
    startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url ?: ""), "application/pdf")
        .putExtra(Intent.EXTRA_TITLE, title))
}

fun Context.getFlavorName(): String = getString(R.string.flavor_name)
