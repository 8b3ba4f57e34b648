/*
 * Uploads images to Qiniu storage one at a time on the IO dispatcher and returns the server record
 * of each success. An image already on the server is reused as is; any other image is compressed
 * with Luban, given a random key under the prefix, and sent with an upload token fetched from
 * ImageApi.
 */
package com.brarato.service.image

import android.content.Context

import com.brarato.base.cache.Configs
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.brarato.base.net.Net
import com.brarato.base.ui.BaseActivity
import com.brarato.modules.house.detail.api.ImageApi

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

/**
 * 上传图片的逻辑
 */
object ImageUploader {
    /**
     * Files over 128 KB (131072 bytes) go up in 128 KB chunks, and the timeouts are in seconds.
     */
    private val uploadManager = UploadManager(
        Configuration.Builder()
            .chunkSize(128 * 1024)//分片上传时,每片的大小
            .putThreshhold(128 * 1024)//启用分片上传阀值
            .connectTimeout(10)//连接超时
            .useHttps(true)//是否使用https上传域名
            .responseTimeout(60)
            .zone(Configs.zone)//设置区域
            .build()
    )

    suspend fun upload(context: BaseActivity, images: List<Image>, prefix: String): List<ServerImage> =
        withContext(Dispatchers.IO) {
            val results = ArrayList<ServerImage>()
            for (image in images) {
                val result = uploadToQiniu(context, image, prefix)
                // Failed uploads are dropped, so the list can be shorter than the input while
                // keeping its order.
                if (result != null) results += result
            }
            results
        }

    private suspend fun uploadToQiniu(context: Context, image: Image, prefix: String): ServerImage? =
        withContext(Dispatchers.IO) {
            image.server()?.let { return@withContext it }

            // Any image without a server copy must be a UriImage, because this cast throws for any
            // other type.
            val originFile = image as UriImage
            val file = File(originFile.uri.path)

            // For prefix house and a jpg file, this gives house/<uuid>.jpg.
            val key = prefix + "/" + UUID.randomUUID() + "." + file.extension
            val compressedFile = Luban.with(context)
                .load(file)
                .ignoreBy(512)
                .get(file.path)

            val token = Net.jsonRetrofit
                .create(ImageApi::class.java)
                .qiNiuToken
                .execute()
                .body()
                ?.uptoken

            val info = uploadManager.syncPut(compressedFile, key, token, null)

            if (info.isOK) {
                ServerImage.imageFromUploadResponse(info.response)
            } else null
        }
}
