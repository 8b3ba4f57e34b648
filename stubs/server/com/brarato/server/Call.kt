// Server stand-in: one request as a route sees it (path variables, query, JSON or form body).
package com.brarato.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.RecordedRequest
import java.net.URLDecoder

class Call(val request: RecordedRequest, private val vars: Map<String, String>) {

    private val bodyText: String by lazy { request.body.readUtf8() }

    fun path(name: String): String = vars.getValue(name)

    fun pathInt(name: String): Int = path(name).toIntOrNull() ?: badRequest("$name 不是数字")

    fun query(name: String): String? = request.requestUrl.queryParameter(name)

    fun queryInt(name: String): Int? = query(name)?.takeIf { it.isNotEmpty() }?.toIntOrNull()

    /** The JSON body, or the fields of a form body. */
    fun body(): JsonObject {
        if (bodyText.isBlank()) return JsonObject()
        if (bodyText.trimStart().startsWith("{")) return JsonParser().parse(bodyText).asJsonObject
        val form = JsonObject()
        bodyText.split('&').filter { it.contains('=') }.forEach {
            val (k, v) = it.split('=', limit = 2)
            form.addProperty(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"))
        }
        return form
    }

    fun bodyElement(): JsonElement = JsonParser().parse(bodyText.ifBlank { "null" })

    /** A page of [rows] by the query's page (from 1) and page size, as `{content, total}`-free list. */
    fun page(rows: List<JsonObject>, pageKey: String = "page", sizeKey: String = "size"): List<JsonObject> {
        val page = queryInt(pageKey) ?: 1
        val size = queryInt(sizeKey) ?: 20
        return rows.drop((page - 1) * size).take(size)
    }
}
