/*
 * Kotlin extensions on a Retrofit Call, plus shared error handling. async enqueues a NetCallback,
 * optionally with an error callback. doExecute runs the call on the current thread and turns any
 * failure into null. Failures become Chinese user messages, which mainThread posts to showError.
 */
package com.brarato.base.net

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.stream.MalformedJsonException
import com.brarato.base.net.callback.NetCallback
import com.brarato.base.utils.ext.showError
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Response

fun <T> Call<T>.async(showLoading: Boolean = true, onSuccess: ((T) -> Unit)) {
    enqueue(NetCallback(showLoading, onSuccess))
}

fun <T> Call<T>.async(
    showLoading: Boolean = true,
    onSuccess: ((T) -> Unit),
    onError: ((ErrorRet) -> Unit)
) {
    enqueue(NetCallback(showLoading, onSuccess).onError(onError))
}

/**
 * This call blocks. Null means an HTTP error, a thrown exception, or a successful response with no
 * body. An exception thrown inside onResponseError is also caught here and shown as a connection
 * error.
 */
fun <T> Call<T>.doExecute(): T? = try {
    val response = execute()
    if (response.isSuccessful) {
        response.body()
    } else {
        onResponseError(response)
        null
    }
} catch (e: Throwable) {
    onConnectionError(e)
    null
}

fun onConnectionError(e: Throwable) {
    when (e) {
        is UnknownHostException -> handleError("网络连接失败，请检查您的网络")
        is SocketTimeoutException -> handleError("网络连接超时，请检查您的网络")
        is ConnectException -> handleError("连接服务器失败，请稍后再试")
        is MalformedJsonException -> handleError("当前为测试环境，请连接内部网络")
        else -> handleError("请求出错,请稍后再试")
    }
}

/**
 * A null response skips both code checks and shows the generic message. Example: a 400 with body
 * {"errorCode":"E1","message":"bad"} goes to onError if one is given, and otherwise shows "bad".
 */
fun <T> onResponseError(response: Response<T>?, onError: ((ErrorRet) -> Unit)? = null) {
    when {
        response?.code() == 502 -> handleError("服务器正在升级，请稍后再试")
        response?.code() == 401 -> handleError("用户没有登录, 请登录系统！")
        else -> {
            // The error body can only be read once
            val errorBody = response?.errorBody()?.string()
            if (errorBody != null && errorBody.isJson()) {
                val error = Gson().fromJson(
                    errorBody,
                    ErrorRet::class.java
                )
                if (onError != null)
                    mainThread { onError(error) }
                else
                    handleError(error.message)
            } else {
                handleError("请求出错，请稍后再试")
            }
        }
    }
}

private fun handleError(msg: String) {
    mainThread { msg.showError() }
}

fun String.isJson(): Boolean {
    // Only the first character is checked, so leading whitespace or an array counts as not JSON.
    return startsWith("{")
}

fun mainThread(action: () -> Unit) {
    // A new Handler is made on each call. The action always runs later, even when the caller is
    // already on the main thread.
    Handler(Looper.getMainLooper()).post { action() }
}
