package com.brarato.base.cache

import android.content.Context
import com.brarato.base.context.AppProvider

/**
 * 配置: the server host (chosen in TestHost) and the city.
 */
object Configs {

    private val sp get() = AppProvider.context.getSharedPreferences("configs", Context.MODE_PRIVATE)

    val host: String? get() = sp.getString("host", "https://www.rentapp.example/api/v1/")

    /** The upload host of the image service (Qiniu). */
    val uploadHost: String? get() = sp.getString("uploadHost", "upload.rentapp.example")

    fun saveHost(url: String) = sp.edit().putString("host", url).apply()

    fun saveUploadHost(host: String) = sp.edit().putString("uploadHost", host).apply()

    fun getCity(): String? = sp.getString("city", null)
}
