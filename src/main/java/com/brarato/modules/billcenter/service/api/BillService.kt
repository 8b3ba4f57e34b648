package com.brarato.modules.billcenter.service.api

import com.brarato.service.entity.response.RentResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BillService {
    /**
     * 退租结账信息
     */
    @GET("bills/checkout/{contractId}")
    fun getCheckoutDetail(@Path("contractId") contractId: Int, @Query("settleId") settleId: String,
                          @Query("rentEnd") rentEnd: String? = null): Observable<RentResponse>

    /**
     * 退房不结账
     */
    @POST("bills/checkout")
    fun checkout(@Body map: MutableMap<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>

    /**
     * 退租结账提交
     */
    @POST("bills/settle")
    fun settle(@Body map: MutableMap<String, @JvmSuppressWildcards Any?>): Observable<ResponseBody>
}
