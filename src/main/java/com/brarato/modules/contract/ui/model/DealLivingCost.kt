/*
 * Prepares living-cost entries for a submit that uploads images first. dealLivingCost puts each
 * entry's images under an indexed key and returns the keys to upload. After upload, dealImages
 * writes each result back into its entry and re-serializes the list under "livingCost".
 */
package com.brarato.modules.contract.ui.model

import com.google.gson.Gson
import com.brarato.modules.contract.ui.fragment.model.LivingCost
import com.brarato.service.image.Uploader
import com.brarato.utils.BaseSubmitter
import com.brarato.utils.SubmitValueWithImagesToServer
import com.brarato.utils.UploadImageEntity

class DealLivingCost {

    companion object {

        // 处理生活费用的json
        fun dealLivingCost(values: HashMap<String, Any?>, serverList: List<LivingCost.Server>): MutableList<SubmitValueWithImagesToServer.ImageKey> {

            val imageList = mutableListOf<SubmitValueWithImagesToServer.ImageKey>()
            // Keys use the entry's position in serverList, so entries without images leave gaps:
            // images only on entries 0 and 2 give livingCost_image_0 and livingCost_image_2.
            serverList.map { it.imageList }.forEachIndexed { index, list ->
                if (list != null && list.isNotEmpty()) {
                    val key = "livingCost_image_$index"
                    values[key] = list
                    imageList.add(BaseSubmitter.imageKey(key, Uploader.Prefix.contract))
                }
            }
            values["livingCost"] = Gson().toJson(serverList)
            return imageList
        }

        fun dealImages(serverValue: MutableMap<String, Any?>, entity: UploadImageEntity) {
            if (entity.key.startsWith("livingCost_image_")) {
                (serverValue["preLivingCost"] as List<LivingCost.Server>).apply {
                    val index = entity.key.replace("livingCost_image_", "").toInt()
                    this[index].images = entity.images
                }.let {
                    serverValue["livingCost"] = Gson().toJson(it)
                }
            } else
                serverValue[entity.key] = Gson().toJson(entity.images)
        }
    }


}
