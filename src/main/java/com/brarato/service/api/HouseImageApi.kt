/*
 * Retrofit endpoints listing a house's or a room's images by id; both return one wrapper whose
 * entries hold a possibly null full original URL.
 */
package com.brarato.service.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface HouseImageApi {

    // 房源图片
    @GET("houses/{houseId}/images")
    fun getHouseImages(@Path("houseId") houseId: Int): Observable<HouseImages>

    // 房间图片
    @GET("rooms/{roomId}/images")
    fun getRoomImages(@Path("roomId") roomId: Int): Observable<HouseImages>
}

data class HouseImages(val data: List<HouseImage>)

data class HouseImage(val imageOriginUrlFull: String?)
