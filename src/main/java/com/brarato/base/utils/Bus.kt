/*
 * An event bus on a serialized PublishSubject, so send can be called from any thread. Subscribers
 * see only the events sent after they subscribe. register groups disposables by owner, and
 * unregister disposes that owner's whole group.
 */
package com.brarato.base.utils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

// App-wide events over Rx; subscriptions are kept per owner until it unregisters.
object Bus {

    private val subject = PublishSubject.create<Any>().toSerialized()
    private val owners = HashMap<Any, CompositeDisposable>()

    val bus: Observable<Any> get() = subject

    fun send(event: Any) = subject.onNext(event)

    fun register(owner: Any, disposable: Disposable) {
        owners.getOrPut(owner) { CompositeDisposable() }.add(disposable)
    }

    fun unregister(owner: Any) {
        owners.remove(owner)?.dispose()
    }
}

fun Disposable.registerInBus(owner: Any) = Bus.register(owner, this)
