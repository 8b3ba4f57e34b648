/*
 * Submits form values after replacing the images under each ImageKey with uploaded ones. submit
 * works on a copy: it uploads each key's image list in turn and writes the result back into the
 * copy. Only after every upload has finished does it call the Service with the updated map. The
 * caller's map is not written to.
 */
package com.brarato.utils

import android.content.Context
import com.brarato.service.image.Image
import com.brarato.service.image.ServerImage
import com.brarato.service.image.URLImage
import com.brarato.service.image.Uploader
import io.reactivex.Observable

/**
 * 先把各 key 下的图片传到服务器, 换成服务器上的图片后再提交表单值
 */
class SubmitValueWithImagesToServer<T>(
        private val context: Context,
        private val service: Service<T>,
        private val dealImages: ((MutableMap<String, Any?>, ImageKey, List<ServerImage>) -> Unit)?,
        private val keys: List<ImageKey>
) {

    fun interface Service<T> {
        fun submit(values: Map<String, Any?>): Observable<T>
    }

    class ImageKey(val key: String, val prefix: String)

    fun submit(values: Map<String, Any?>): Observable<T> {
        /**
         * A copy, so uploads and dealImages write into it rather than into the caller's map.
         */
        val serverValue = HashMap(values)
        /**
         * concatMap runs the keys one after another, so uploads never overlap and keys are written
         * in list order. An upload error ends the chain before the service is called. With no
         * keys, toList emits an empty list and the chain goes straight to the service.
         */
        return Observable.fromIterable(keys)
                .concatMap { key ->
                    val images = serverValue[key.key] as? List<Image> ?: listOf()
                    // A key whose value is missing or not a list uploads an empty list. If
                    // dealImages is set, it alone decides what goes into the map. Otherwise the
                    // key is overwritten with URLImage entries built from each upload's name,
                    // fileName and extName.
                    Uploader.defaultLoader().upload(context, key.prefix, images).doOnNext { uploaded ->
                        // 默认换成 {url, fileName, extName}
                        dealImages?.invoke(serverValue, key, uploaded)
                                ?: serverValue.put(key.key, uploaded.map { URLImage(it.name, it.fileName, it.extName) })
                    }
                }
                .toList().toObservable()
                .concatMap { service.submit(serverValue) }
    }
}
