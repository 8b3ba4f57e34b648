/*
 * Turns errors from Retrofit calls into a message, an error code or an HTTP status. getMessage and
 * getErrorCode both go through getHttpResult, which parses the JSON error body of an HttpException
 * into HttpResult. When there is no such body, both fall back to the throwable's own message.
 */
package com.brarato.base.utils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.IOException

object NetworkThrowableUtil {
    fun getMessage(e: Throwable): String {
        return try {
            val result = getHttpResult(e)
            return result?.message ?: e.localizedMessage ?: "数据流解析异常"
        } catch (e: IOException) {
            return e.localizedMessage ?: "数据流解析异常!"
        }
    }

    fun getErrorCode(e: Throwable): String {
        return try {
            val result = getHttpResult(e)
            return result?.errorCode ?: e.localizedMessage
        } catch (e: IOException) {
            return e.localizedMessage
        }
    }

    @Throws(IOException::class)
    fun getHttpResult(e: Throwable): HttpResult? {
        if (e is HttpException) {
            val responseBody: ResponseBody? = e.response()?.errorBody()
            if (responseBody != null) {
                return try {
                    // Invalid JSON gives null here, while an IOException from reading the body
                    // goes up to the caller.
                    Gson().fromJson(responseBody.string(), HttpResult::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
            }
        }
        return null
    }

    fun getHttpCode(e: Throwable): Int {
        if (e is HttpException) {
            return e.response()?.code() ?: 0
        }
        return 0
    }
}
