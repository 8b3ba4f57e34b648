/*
 * Retrofit endpoints for contract approval and pending online contracts, each returning an RxJava
 * Observable. Both detail calls parse into ApprovalInfoResponse, while the actions return the raw
 * ResponseBody.
 */
package com.brarato.modules.approval.service.api

import com.brarato.modules.approval.service.entity.response.ApprovalInfoResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ContractApprovalApi {
    /**
     * 合同审批详情
     */
    @GET("contract-approvals/{id}")
    fun approvalInfo(@Path("id") id: Int): Observable<ApprovalInfoResponse>

    /**
     * 待确认合同详情
     */
    @GET("pro-contracts/{contractId}")
    fun proContractDetail(@Path("contractId") contractId: Int): Observable<ApprovalInfoResponse>

    /**
     * Both this and sendAgain take only the contract id in the path and send no body.
     */
    @POST("pro-contracts/{contractId}/cancel")
    fun cancelOnlineSign(@Path("contractId") contractId: Int): Observable<ResponseBody>

    @POST("pro-contracts/{contractId}/resend")
    fun sendAgain(@Path("contractId") contractId: Int): Observable<ResponseBody>

    /**
     * 审批: status 5 通过, 10 驳回
     */
    @POST("contract-approvals/action")
    fun approvalAction(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<ResponseBody>

    @POST("pro-contracts/{contractId}/apply")
    fun onlineApply(@Path("contractId") contractId: Int, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<ResponseBody>
}
