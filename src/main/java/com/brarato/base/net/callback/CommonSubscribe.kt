/*
 * An Rx Observer that, when progress is on, shows a Loading dialog over the top page on subscribe.
 * It dismisses that dialog on next, error or complete, and passes each value to the success
 * consumer. An error whose HTTP code from NetworkThrowableUtil is 0 counts as a connection error;
 * any other error shows its message as a long toast.
 */
package com.brarato.base.net.callback

import com.brarato.base.context.LifeCycle
import com.brarato.base.net.onConnectionError
import com.brarato.base.utils.NetworkThrowableUtil
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.Loading
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Observer for the Rx APIs: a server error shows its message (HttpResult), any other a connection error.
 */
class CommonSubscribe<T> private constructor(private val onSuccess: Consumer<T>, private val progress: Boolean) : Observer<T> {

    private var loading: Loading? = null

    override fun onSubscribe(d: Disposable) {
        if (progress) loading = Loading.show(LifeCycle.stackTop())
    }

    override fun onNext(t: T) {
        // Dismissed before the consumer runs. Later dismiss calls do nothing, because isShowing is
        // then false.
        dismiss()
        onSuccess.accept(t)
    }

    override fun onError(e: Throwable) {
        dismiss()
        if (NetworkThrowableUtil.getHttpCode(e) == 0) onConnectionError(e)
        else NetworkThrowableUtil.getMessage(e).showError()
    }

    override fun onComplete() = dismiss()

    private fun dismiss() {
        loading?.takeIf { it.isShowing }?.dismiss()
    }

    companion object {
        @JvmStatic
        fun <T> newInstance(onSuccess: Consumer<T>) = CommonSubscribe(onSuccess, true)

        @JvmStatic
        fun <T> newInstanceWithoutProgress(onSuccess: Consumer<T>) = CommonSubscribe(onSuccess, false)
    }
}
