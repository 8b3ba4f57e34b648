package com.brarato.ext

import android.net.Uri

// Appends the params to the url as its query.
fun assembleUrl(url: String, params: Map<String, Any>?): String {
    val builder = Uri.parse(url).buildUpon()
    params?.forEach { (key, value) -> builder.appendQueryParameter(key, value.toString()) }
    return builder.build().toString()
}

fun assembleUri(url: String, params: Map<String, Any>?): Uri = Uri.parse(assembleUrl(url, params))
