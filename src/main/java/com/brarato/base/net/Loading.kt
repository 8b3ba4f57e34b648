package com.brarato.base.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.brarato.base.context.LifeCycle
import com.brarato.base.widget.dialog.Loading
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Runs [block] on the main thread until the owner is destroyed. A failed request shows its error
 * (the server's ErrorRet message, or a connection error) and ends the block.
 */
fun LifecycleOwner.loading(showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job =
    loading(this, showLoading, block)

/** loading without the dialog */
fun LifecycleOwner.network(block: suspend CoroutineScope.() -> Unit): Job = loading(this, false, block)

@JvmName("loadingOf")
fun loading(owner: LifecycleOwner, showLoading: Boolean, block: suspend CoroutineScope.() -> Unit): Job {
    val dialog = if (showLoading) Loading.show(LifeCycle.stackTop()) else null
    val job = CoroutineScope(Dispatchers.Main).launch {
        try {
            block()
        } catch (e: HttpException) {
            onResponseError(e.response())
        } catch (e: Throwable) {
            if (e !is CancellationException) onConnectionError(e)
        } finally {
            dialog?.takeIf { it.isShowing }?.dismiss()
        }
    }
    val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) job.cancel() }
    owner.lifecycle.addObserver(observer)
    job.invokeOnCompletion { owner.lifecycle.removeObserver(observer) }
    return job
}
