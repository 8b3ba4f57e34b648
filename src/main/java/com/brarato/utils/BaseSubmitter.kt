/*
 * A static entry point for Java callers. submit builds a SubmitValueWithImagesToServer for the
 * given image keys, runs its observable through the submit extension, and passes the result to an
 * ISubmitSucceed callback. loading is an int flag, and only the value 1 asks for the loading
 * dialog. imageKey builds keys without naming the nested class.
 */
package com.brarato.utils

import android.content.Context
import com.brarato.base.net.ErrorRet
import com.brarato.base.net.callback.submit
import com.brarato.service.image.ServerImage

/**
 * 带图片的表单提交: 图片上传完再提交, loading 为 1 时显示加载框
 */
object BaseSubmitter {

    fun interface ISubmitSucceed<T> {
        fun succeed(result: T)
    }

    @JvmStatic
    fun <T> submit(context: Context, values: Map<String, Any?>, service: SubmitValueWithImagesToServer.Service<T>,
                   succeed: ISubmitSucceed<T>, failed: ((ErrorRet) -> Unit)?,
                   dealImages: ((MutableMap<String, Any?>, SubmitValueWithImagesToServer.ImageKey, List<ServerImage>) -> Unit)?,
                   loading: Int, vararg keys: SubmitValueWithImagesToServer.ImageKey) {
        val observable = SubmitValueWithImagesToServer(context, service, dealImages, keys.toList()).submit(values)
        // Without a failure handler the shorter overload is used, so errors are left to whatever
        // that overload does.
        if (failed == null) observable.submit(loading == 1) { succeed.succeed(it) }
        else observable.submit(loading == 1, { succeed.succeed(it) }, failed)
    }

    @JvmStatic
    fun imageKey(key: String, prefix: String) = SubmitValueWithImagesToServer.ImageKey(key, prefix)
}
