/*
 * Suspend Retrofit calls for delivery: one fetches the room meters and shared meters for a house,
 * room and biz type, and the other posts a contract's delivery body.
 */
package com.brarato.modules.delivery.api

import com.brarato.modules.contract_tenant.bean.Meter
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MeterApi {

    /**
     * Holds the two meter lists, each defaulting to empty.
     */
    class MeterListResponse(val data: List<Meter> = listOf(), val otherData: List<Meter> = listOf())

    /**
     * 房间的仪表(data)和公共仪表(otherData)
     */
    @GET("meters")
    suspend fun meterList(@Query("houseId") houseId: Int, @Query("roomId") roomId: Int, @Query("bizType") bizType: Int): MeterListResponse

    /**
     * 物业交割
     */
    @POST("fm-contracts/{contractId}/delivery")
    suspend fun deliver(@Path("contractId") contractId: Int, @Body body: Map<String, @JvmSuppressWildcards Any?>): ResponseBody
}
