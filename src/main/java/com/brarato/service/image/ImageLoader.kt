/*
 * Adapts the banner library's image loader: strings load as bitmaps through Glide, Image objects
 * load themselves, a null path shows the failure drawable, and other path types are ignored.
 */
package com.brarato.service.image

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.brarato.R
import com.youth.banner.loader.ImageLoader as BannerImageLoader

class ImageLoader : BannerImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        // Nothing can be shown without both.
        if (context == null || imageView == null) return
        if (path == null) {
            imageView.setImageResource(R.drawable.ic_img_failed)
            return
        }
        if (path is String) {
            Glide.with(imageView).asBitmap().load(path).into(imageView)
        } else if (path is Image) {
            path.loadTo(imageView)
        }
    }
}
