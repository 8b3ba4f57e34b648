/*
 * Adapts an RxJava Observer to the same success and error flow as NetCallback. A Loading dialog is
 * shown only if the captured top activity is still alive. onSubscribe keeps the Disposable so the
 * stream can be disposed on completion or after a connection error. onError splits failures three
 * ways: HTTP failures, exceptions whose message is JSON, and everything else.
 */
package com.brarato.base.net.callback

import android.app.Activity
import com.google.gson.Gson
import com.brarato.base.context.LifeCycle
import com.brarato.base.net.ErrorRet
import com.brarato.base.net.isJson
import com.brarato.base.net.onConnectionError
import com.brarato.base.net.onResponseError
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.Loading
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class NetSubscriber<T>(showLoading: Boolean = true, private val onSuccess: ((data: T) -> Unit)) : Observer<T> {

    private var disposable: Disposable? = null
    private var onError: ((ErrorRet) -> Unit)? = null
    private val context: Activity = LifeCycle.stackTop()
    private var loading: Loading? = null

    init {
        if (showLoading && isAlive()) {
            loading = Loading(context)
            loading?.show()
        }
    }

    fun onError(onError: (ErrorRet) -> Unit): NetSubscriber<T> {
        this.onError = onError
        return this
    }

    override fun onSubscribe(disposable: Disposable) {
        this.disposable = disposable
    }

    /**
     * Each emitted item hides the dialog and goes straight to onSuccess.
     */
    override fun onNext(t: T) {
        dismiss()
        onSuccess.invoke(t)
    }

    override fun onError(e: Throwable) {
        // The handler is passed on even when it is null, and onResponseError receives it in that
        // form.
        if (e is HttpException) {
            dismiss()
            onResponseError(e.response(), onError)
            return
        }
        // A JSON message is parsed with Gson into ErrorRet; if no handler is set, its message is
        // shown through showError instead.
        if (e.message != null && e.message!!.isJson()) {
            dismiss()
            val ret = Gson().fromJson(e.message, ErrorRet::class.java)
            if (onError != null)
                onError?.invoke(ret)
            else
                ret.message.showError()
            return
        }
        // Any other throwable counts as a connection failure, after which the subscription is
        // disposed.
        onConnectionError(e)
        dismiss()
        disposable?.dispose()
    }

    override fun onComplete() {
        disposable?.dispose()
    }

    private fun dismiss() {
        if (isAlive()) {
            if (loading != null && loading!!.isShowing)
                loading?.dismiss()
        }
    }

    private fun isAlive(): Boolean = !context.isDestroyed
}
