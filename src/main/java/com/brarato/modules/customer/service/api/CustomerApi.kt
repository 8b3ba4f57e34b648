/*
 * Declares Retrofit calls that read and change customer records; each returns an RxJava Observable
 * that sends nothing until subscribed. The interface-level JvmSuppressWildcards applies to every
 * Map parameter, so Any and Any? stay plain types that Retrofit accepts.
 */
package com.brarato.modules.customer.service.api

import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.service.entity.response.FollowUpInfoResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * 客源
 */
@JvmSuppressWildcards
interface CustomerApi {
    @GET("customers")
    fun getCustomerContentData(@QueryMap map: Map<String, Any>): Observable<CommonResponse<CustomerInfo>?>

    @GET("customers/{id}")
    fun info(@Path("id") id: Int): Observable<CustomerInfo>

    /**
     * 跟进记录
     */
    @GET("customers/{id}/follow-ups")
    fun followList(@Path("id") id: Int): Observable<List<FollowUpInfoResponse>>

    /**
     * 跟进或放弃跟进: {tfpId, actionType, comment}
     */
    @POST("customers/actions")
    fun action(@Body params: Map<String, Any>): Observable<ResponseBody>

    /**
     * Returns only the raw body, so success is known only by the absence of an error.
     */
    @PUT("customers/{id}/to-private")
    fun publicToPrivate(@Path("id") id: Int): Observable<ResponseBody>

    @POST("customers")
    fun create(@Body values: Map<String, Any?>): Observable<ResponseBody>

    @PUT("customers/{id}")
    fun edit(@Path("id") id: Int, @Body values: Map<String, Any?>): Observable<ResponseBody>
}
