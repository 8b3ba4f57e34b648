/*
 * Prepares a field map for submission by uploading the image list under one key and putting
 * attachment records in its place before the callback receives the same map.
 */
package com.brarato.utils

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.context.LifeCycle
import com.brarato.base.net.callback.enqueue
import com.brarato.service.image.Image
import com.brarato.service.image.Uploader

import java.util.ArrayList
import java.util.HashMap

object UploaderManager {


    @JvmStatic
    fun submit(values: HashMap<String, Any?>, key: String, method: ((HashMap<String, Any?>) -> Unit)) {

        // anything that is not an image list is treated as no images
        val images = values[key] as? ArrayList<Image> ?: run {
            // Null replaces any non-list value so the callback never sees it.
            values[key] = null
            method(values)

            return
        }


        //上传图片
        Uploader.defaultLoader().upload(LifeCycle.stackTop(), Uploader.Prefix.billproof, images)
                .enqueue(LifeCycle.stackTop() as LifecycleProvider<*>) {
                    // submit returns before this runs, so the map changes later.
                    values[key] = it.map {
                        Enclosure(it.fileName, it.name, it.name)
                    }.toMutableList()
                    method(values)
                }

    }

}
