/*
 * Declares Retrofit calls for tenant contracts and flatmates in three return styles. RxJava
 * Observables wait for a subscriber. Suspend functions must be called from a coroutine and return
 * the parsed body directly. The relations Call sends nothing until the caller executes or enqueues
 * it.
 */
package com.brarato.modules.contract_tenant.api

import com.brarato.modules.contract.service.entity.QrResponse
import com.brarato.modules.contract.service.entity.response.ContractDetailResponse
import com.brarato.modules.contract.service.entity.response.NewContractListResponse
import com.brarato.service.entity.response.CommonResponse
import io.reactivex.Observable
import com.brarato.modules.contract.service.entity.response.TenantInfoResponse
import com.brarato.modules.contract_tenant.bean.Relation
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ContractApi {
    /**
     * 租客合同列表
     */
    @GET("fm-contracts")
    fun getFmContractList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<CommonResponse<NewContractListResponse>>

    /**
     * 签约二维码
     */
    @GET("fm-contracts/{contractId}/qrcode")
    suspend fun getQrCode(@Path("contractId") contractId: Int): QrResponse

    /**
     * 短信通知租客绑定合同
     */
    @POST("fm-contracts/{contractId}/notice")
    suspend fun sendNotice(@Path("contractId") contractId: Int): ResponseBody

    /**
     * JvmSuppressWildcards keeps Any? from turning into a wildcard type, which Retrofit rejects in
     * parameter types.
     */
    @PUT("flatmates/{flatmateId}")
    fun modifyFlatmate(@Path("flatmateId") flatmateId: Int, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<ResponseBody>

    @GET("fm-contracts/{contractId}")
    suspend fun getContractDetail(@Path("contractId") contractId: Int): ContractDetailResponse

    @GET("flatmates/{flatmateId}")
    fun getTenantInfo(@Path("flatmateId") flatmateId: Int): Observable<TenantInfoResponse>

    /**
     * The returned Relation holds a map from id strings to names, and that map may be null.
     */
    @GET("flatmates/relations")
    fun getRelations(): Call<Relation>
}
