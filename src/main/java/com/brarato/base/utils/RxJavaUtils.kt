/*
 * Provides reusable transformers, for use with compose, that run upstream work on the IO scheduler
 * and deliver results on the Android main thread.
 */
package com.brarato.base.utils

import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

/**
 * 功能基函数
 */
object RxJavaUtils {
    /**
     * Observable转到主线程
     */
    @JvmStatic
    fun <T> observableToMain(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            // subscribeOn sets where the source runs, and observeOn moves downstream callbacks to
            // the main thread.
            it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Flowable转到主线程
     */
    @JvmStatic
    fun <T> flowableToMain(): FlowableTransformer<T, T> {
        return FlowableTransformer {
            it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
