/*
 * Fetches a listing's images and opens them in a full-screen pager, or shows an error message when
 * there are none.
 */
package com.brarato.service.image.view

import com.brarato.base.net.Net
import com.brarato.base.utils.ext.showError
import com.brarato.ext.execute
import com.brarato.modules.house.detail.view.ImagePagePop
import com.brarato.service.api.HouseImageApi
import com.brarato.service.image.Image
import com.brarato.service.image.URLImage

object ImagePreview {

    fun getAndShowBigImage(bizType: Int, houseId: Int, roomId: Int) {
        var imagesObservable = Net.rxRetrofit.create(HouseImageApi::class.java).let {
            // A bizType of 2 fetches room images by roomId, and any other value fetches house
            // images by houseId.
            if (bizType != 2) it.getHouseImages(houseId) else it.getRoomImages(roomId)
        }

        imagesObservable.execute {
            it.data.map { i ->
                URLImage(i.imageOriginUrlFull, null, null)
            }.showBigImage()
        }
    }

    private fun List<Image>.showBigImage() {
        if (this.isEmpty()) {
            "该房源暂无图片".showError()
            return
        }
        // The pager opens at the first image.
        ImagePagePop(this, 0).show()
    }

}
