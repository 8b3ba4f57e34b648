package com.brarato.base.cache

import android.content.Context
import com.brarato.base.context.AppProvider
import com.qiniu.android.collect.Config
import com.qiniu.android.common.Zone

/**
 * 配置: the server host (chosen in TestHost) and the city.
 */
object Configs {

    private val sp get() = AppProvider.context.getSharedPreferences("configs", Context.MODE_PRIVATE)

    val host: String? get() = sp.getString("host", "https://www.rentapp.example/api/v1/")

    /** Where the image service (Qiniu) uploads go: by default the server's own upload endpoint. */
    val uploadHost: String get() = sp.getString("uploadHost", null) ?: host + "commons/upload"

    /** The upload zone of Uploader/ImageUploader: always [uploadHost]. */
    @JvmField
    val zone: Zone = object : Zone() {
        init {
            Config.isRecord = false // no upload logs sent out
        }

        override fun upHost(token: String?, useHttps: Boolean, frozenDomain: String?) = uploadHost
        override fun frozenDomain(upHostUrl: String?) {}
        override fun preQuery(token: String?, complete: QueryHandler) = complete.onSuccess()
        override fun preQuery(token: String?) = true
    }

    fun saveHost(url: String) = sp.edit().putString("host", url).apply()

    fun getCity(): String? = sp.getString("city", null)
}
