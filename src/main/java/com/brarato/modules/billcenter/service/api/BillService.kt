/*
 * Retrofit endpoints for bill details, payment records, voiding, revoking, reminders, due-date
 * changes and move-out checkout and settlement. Each endpoint returns an RxJava Observable, and
 * calls whose outcome is only success or failure return the raw ResponseBody.
 */
package com.brarato.modules.billcenter.service.api

import com.brarato.service.entity.response.RentResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentPaysResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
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
     * 账单详情
     */
    @GET("payments/{id}")
    fun getPaymentInfo(@Path("id") paymentId: Long, @Query("settleId") settleId: String?): Observable<PaymentInfoResponse>

    /**
     * 账单收付款记录
     */
    @GET("payments/{id}/pays")
    fun getPaymentPays(@Path("id") paymentId: Long, @Query("settleId") settleId: String?): Observable<PaymentPaysResponse>

    /**
     * 作废
     */
    @PUT("payments/{id}/void")
    fun voidBill(@Path("id") paymentId: Int): Observable<ResponseBody>

    /**
     * 撤销收付款
     */
    @PUT("payments/{id}/revoke")
    fun revokeBill(@Path("id") paymentId: Int): Observable<ResponseBody>

    /**
     * 催租 {noticeIds, actionType, useModel}
     */
    @POST("payments/notice")
    fun sendMessageForRecent(@Body body: HashMap<String, @JvmSuppressWildcards Any?>): Observable<ResponseBody>

    /**
     * 修改应付日 {deadLine}
     */
    @PUT("payments/{id}/deadline")
    fun changeDeadline(@Path("id") id: Int, @Body body: Map<String, String>): Observable<ResponseBody>

    /**
     * 退租结账提交
     */
    @POST("bills/settle")
    fun settle(@Body map: MutableMap<String, @JvmSuppressWildcards Any?>): Observable<ResponseBody>
}
