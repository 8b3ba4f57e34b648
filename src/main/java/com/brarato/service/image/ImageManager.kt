package com.brarato.service.image

import com.brarato.base.context.LifeCycle
import com.brarato.base.ui.BaseActivity

object ImageManager {

    /** Uploads [images] under [prefix] from the top page; see ImageUploader */
    suspend fun uploadAsync(prefix: String, images: List<Image>): List<ServerImage> =
        ImageUploader.upload(LifeCycle.stackTop() as BaseActivity, images, prefix)
}
