/*
 * Adds null-tolerant accessors to Gson's JsonObject. Each returns null when the key is absent or
 * holds JSON null; otherwise it converts with the matching as* accessor, which throws if the value
 * cannot be converted. toList passes a runtime ArrayList<T> type to Gson through GsonType, so the
 * element type survives erasure. For example, toList<Int>("[1,2]") yields an ArrayList holding 1
 * and 2.
 */
package com.brarato.utils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun JsonObject.getJsonObject(key: String): JsonObject? = get(key)?.run {
    if (isJsonNull) null else asJsonObject
}

fun JsonObject.getJsonArray(key: String): JsonArray? = get(key)?.run {
    if (isJsonNull) null else asJsonArray
}

fun JsonObject.getString(key: String): String? = get(key)?.run {
    if (isJsonNull) null else asString
}

fun JsonObject.getInt(key: String): Int? = get(key)?.run {
    if (isJsonNull) null else asInt
}

fun JsonObject.getFloat(key: String): Float? = get(key)?.run {
    if (isJsonNull) null else asFloat
}

fun JsonObject.getLong(key: String): Long? = get(key)?.run {
    if (isJsonNull) null else asLong
}

fun JsonObject.getDouble(key: String): Double? = get(key)?.run {
    if (isJsonNull) null else asDouble
}

inline fun <reified T> Gson.toList(json: String): ArrayList<T> =
        fromJson<ArrayList<T>>(json, GsonType(ArrayList::class.java, arrayOf(T::class.java)))

/**
 * True for a Kotlin null as well as a JsonNull element.
 */
fun JsonElement?.isNull() = this == null || this.isJsonNull
