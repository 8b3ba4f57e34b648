package com.brarato.service.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.json.JSONObject
import java.io.Serializable

/**
 * An image to show or upload: a picked file (UriImage) or one on the server (URLImage, ServerImage).
 */
interface Image {
    /** What Glide loads */
    val source: Any?

    fun loadTo(iv: ImageView) {
        Glide.with(iv).load(source).into(iv)
    }

    /** The server copy, if it has one (then it is not uploaded again) */
    fun server(): ServerImage? = null

    fun loadBitmap(context: Context, width: Int, height: Int, callback: (Bitmap) -> Unit, onFailed: () -> Unit) {
        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>(width, height) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = onFailed()
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}

class UriImage(val uri: Uri) : Image {
    override val source: Any? get() = uri
}

/** An image on the server: [url] as the server gave it ({url, fileName}) */
data class URLImage(val url: String?, val fileName: String?, val extName: String?) : Image, Serializable {
    override val source: Any? get() = url

    override fun server() = ServerImage(url, fileName, extName)

    companion object {
        @JvmStatic
        fun image(url: String?, fileName: String?, extName: String?) = URLImage(url, fileName, extName)
    }
}

/** An uploaded image: [name] is its key on the upload host */
data class ServerImage(val name: String?, val fileName: String?, val extName: String?) : Image {
    override val source: Any? get() = name

    override fun server() = this

    companion object {
        /** From the upload answer {name, fileName, extName} */
        fun imageFromUploadResponse(response: Any?): ServerImage {
            val json = response as JSONObject
            return ServerImage(json.optString("name"), json.optString("fileName"), json.optString("extName"))
        }
    }
}

data class UploadEntity(val token: String?, val filePath: String?) {
    fun isValid() = !token.isNullOrEmpty() && !filePath.isNullOrEmpty()
}
