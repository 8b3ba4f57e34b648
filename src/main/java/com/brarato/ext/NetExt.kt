/*
 * Subscription helpers for Observables; the variants differ in whether the subscription is tied to
 * a lifecycle and in how the subscriber is made.
 */
package com.brarato.ext

import com.brarato.base.net.callback.CommonSubscribe
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Runs on io, answers on the main thread, ends with the provider's lifecycle.
 */
fun <T> Observable<T>.execute(provider: LifecycleProvider<*>, subscriber: CommonSubscribe<T>) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(provider.bindToLifecycle<T>())
        .subscribe(subscriber)
}

/**
 * No lifecycle binding: the subscription runs until the source ends, even after the caller's
 * screen is gone.
 */
fun <T> Observable<T>.execute(onSuccess: (T) -> Unit) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CommonSubscribe.newInstance(Consumer(onSuccess)))
}

/**
 * Lets Java callers pass an untyped Observable; the cast is unchecked, so a wrong T shows up only
 * when an item reaches the subscriber.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("executeObservable")
fun <T> execute(observable: Observable<*>, provider: LifecycleProvider<*>, subscriber: CommonSubscribe<T>) =
    (observable as Observable<T>).execute(provider, subscriber)
