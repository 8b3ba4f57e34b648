/*
 * Subscribes an Observable with a NetSubscriber: upstream work runs on the IO scheduler and
 * delivery happens on the Android main thread. The overloads add an error callback or a lifecycle
 * binding.
 */
package com.brarato.base.net.callback

import com.brarato.base.net.ErrorRet
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Work runs on the IO scheduler and results return on the main thread, where NetSubscriber
 * dismisses its dialog and calls back.
 */
fun <T> Observable<T>.submit(showLoading: Boolean = true, onSuccess: (data: T) -> Unit) {
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NetSubscriber(showLoading, onSuccess))
}

/**
 * Like submit, but failures also reach onError as an ErrorRet through NetSubscriber.onError.
 */
fun <T> Observable<T>.submit(showLoading: Boolean = true, onSuccess: (data: T) -> Unit, onError: (ErrorRet) -> Unit) {
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NetSubscriber(showLoading, onSuccess).onError(onError))
}

/**
 * bindToLifecycle disposes the subscription at the provider's matching end event, so results after
 * that are dropped.
 */
fun <T> Observable<T>.enqueue(provider: LifecycleProvider<*>, showLoading: Boolean = true, onSuccess: (data: T) -> Unit) {
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle<T>())
            .subscribe(NetSubscriber(showLoading, onSuccess))
}
