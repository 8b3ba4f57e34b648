/*
 * Glide helpers that load a url into an ImageView; each request is bound to the view, so it
 * follows the lifecycle of the page holding that view.
 */
package com.brarato.ext

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

fun ImageView.loadUrl(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.loadRoundImage(url: String?) {
    Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(this)
}

// Shows the image and hands it to the caller once loaded.
fun ImageView.loadUrlCallBack(url: String?, onLoaded: (Bitmap) -> Unit) {
    // The target names no size, so the bitmap arrives at its original size. The view is set only
    // in onResourceReady, so a failed load leaves it unchanged.
    Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            setImageBitmap(resource)
            onLoaded(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    })
}
