/*
 * Wraps a Retrofit callback so that a request shows a Loading dialog on the top activity, hides it
 * when an answer arrives, and routes the result to onSuccess or to error handling. The activity is
 * captured once, at construction, and every later liveness check refers to it. The callback
 * therefore has to be built while the target activity is on top.
 */
package com.brarato.base.net.callback

import android.app.Activity
import com.brarato.base.context.LifeCycle
import com.brarato.base.net.ErrorRet
import com.brarato.base.net.onConnectionError
import com.brarato.base.net.onResponseError
import com.brarato.base.widget.dialog.Loading
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 显示Loading状态
 */
class NetCallback<T>(needLoading: Boolean = true, private val onSuccess: ((data: T) -> Unit)) : Callback<T> {

    private var onError: ((ErrorRet) -> Unit)? = null
    private val context: Activity = LifeCycle.stackTop()
    private var loading: Loading? = null

    init {
        if (needLoading) {
            loading = Loading(context)
            loading?.show()
        }
    }

    fun onError(onError: (ErrorRet) -> Unit): NetCallback<T> {
        this.onError = onError
        return this
    }

    override fun onFailure(call: Call<T>?, t: Throwable?) {
        dismiss()

        if (t != null)
            onConnectionError(t)

        // The connection error is reported even after the activity is destroyed; only the caller's
        // handler is skipped, and it receives the fixed code "0".
        if (isAlive())
            onError?.invoke(ErrorRet("0", "请求失败"))
    }

    override fun onResponse(call: Call<T>?, response: Response<T>?) {
        dismiss()
        val error = this.onError
        // A success after the activity is gone is dropped.
        if (response != null && response.isSuccessful) {
            if (isAlive()) onSuccess.invoke(response.body() as T)
            return
        }

        // This branch needs a non-null, unsuccessful response, a registered handler and a live
        // activity.
        if (response != null && !response.isSuccessful && error != null && isAlive()) {
            onResponseError(response, error)
            return
        }

        // Every other failure ends here, including a null response.
        onResponseError(response)
    }

    /**
     * Once the activity is destroyed, the dialog is left untouched.
     */
    private fun dismiss() {
        if (isAlive()) {
            if (loading != null && loading!!.isShowing)
                loading?.dismiss()
        }
    }

    private fun isAlive(): Boolean = !context.isDestroyed
}
