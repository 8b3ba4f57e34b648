/*
 * Builds three Retrofit instances on one shared OkHttp client for the base URL in Configs.host,
 * and caches them until that host changes. jsonRetrofit, rxRetrofit and getLoader pick from the
 * cached list by index, so the list order matters.
 */
package com.brarato.base.net

import com.brarato.base.cache.Configs
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit for the server at Configs.host, built again when the host changes.
 */
object Net {

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private var host: String? = null
    private var retrofits = emptyList<Retrofit>()

    /** Call and suspend APIs */
    val jsonRetrofit: Retrofit get() = retrofits()[0]

    /** Observable APIs */
    val rxRetrofit: Retrofit get() = retrofits()[1]

    /** Downloads (streaming bodies, full URLs) */
    fun getLoader(): Retrofit = retrofits()[2]

    /**
     * Synchronized so that two callers can't rebuild at once or see host and list out of step.
     */
    @Synchronized
    private fun retrofits(): List<Retrofit> {
        val url = Configs.host!!
        if (url != host) {
            // One builder makes the first two. The Rx adapter is added only after the first build,
            // so index 0 has Gson alone and index 1 has Gson plus Rx. Callbacks go through
            // mainThread.
            val json = Retrofit.Builder().baseUrl(url).client(client).callbackExecutor { mainThread(it::run) }
                .addConverterFactory(GsonConverterFactory.create())
            retrofits = listOf(json.build(),
                json.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build(),
                Retrofit.Builder().baseUrl(url).client(client).callbackExecutor { mainThread(it::run) }.build())
            host = url
        }
        return retrofits
    }
}
