/*
 * Retrofit endpoints for the checkout counter: reading a bank account by type, submitting a pay
 * type, polling order status, fetching the pay-by-others QR data, committing an order and fetching
 * a purchase result. Most calls return RxJava Observables. getPurchaseResult returns a Call that
 * the caller must execute or enqueue, and ResponseBody results leave parsing to the caller.
 */
package com.brarato.modules.checkout_counter.service.api

import com.brarato.modules.checkout_counter.service.entity.AliPayByAnother
import com.brarato.modules.checkout_counter.service.entity.BankAccount
import com.brarato.modules.checkout_counter.service.entity.OrderInfo
import com.brarato.modules.checkout_counter.service.entity.OrderResult
import com.brarato.modules.checkout_counter.service.entity.PurchasePayType
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CheckoutCounterApi {
    @GET("yxr/bank-account/{type}")
    fun getBankAccount(@Path("type") type: Int): Observable<BankAccount>

    @POST("service-purchase-payType")
    fun purchasePayType(@Body payType: PurchasePayType): Observable<ResponseBody>

    @GET("service-purchase-order-status/{orderId}")
    fun getOrderResult(@Path("orderId") orderId: Int): Observable<OrderResult>

    @GET("sys-cost-logs/order-qrcode")
    fun getAliPayByOthers(@Query("orderId") orderId: Int): Observable<AliPayByAnother>

    @POST("sys-cost-logs/commit-order")
    fun commitOrder(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>

    @GET("service-purchase-to-pay/{orderId}")
    fun getPurchaseResult(@Path("orderId") orderId: Int): Call<OrderInfo>
}
