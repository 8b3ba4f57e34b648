/*
 * Declares Retrofit calls on the contracts resource, keyed by a contract id in the path. They read
 * a contract's detail, owner data and bills, check for pending fees, delete a contract, or update
 * its person data. Each returns an RxJava Observable, so an implementation created by Retrofit
 * sends no request until a caller subscribes.
 */
package com.brarato.modules.contract.service.api

import com.brarato.modules.billcenter.service.entity.response.Bill
import com.brarato.modules.contract.service.entity.response.ContractCheckResult
import com.brarato.modules.contract.service.entity.response.ContractDetailResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.service.entity.response.CommonResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ContractService {
    /**
     * 合同详情
     */
    @GET("contracts/{contractId}")
    fun getContractDetail(@Path("contractId") contractId: Int): Observable<ContractDetailResponse>

    /**
     * 续租、重置、结算前查询待审批的抄表费用；type 1 结算 5 续租 20 重置
     */
    @GET("contracts/{contractId}/pending-payment")
    fun checkPendingPayment(@Path("contractId") contractId: Int, @Query("type") type: Int): Observable<ContractCheckResult>

    /**
     * Returns the raw ResponseBody, so callers get no parsed result, only success or an error.
     */
    @DELETE("contracts/{id}")
    fun deleteContract(@Path("id") id: Int): Observable<ResponseBody>

    /**
     * 业主合同信息
     */
    @GET("contracts/{id}/info")
    fun contractInfo(@Path("id") id: Int): Observable<ContractInfoResponse>

    /**
     * 业主信息
     */
    @GET("contracts/{id}/person")
    fun contractPerson(@Path("id") id: Int): Observable<ContractPersonResponse>

    /**
     * 合同下的账单
     */
    @GET("contracts/{contractId}/bills")
    fun billList(@Path("contractId") contractId: Int, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<CommonResponse<Bill>>

    /**
     * JvmSuppressWildcards keeps Kotlin's Any? from becoming a wildcard type, which Retrofit
     * rejects in parameter types.
     */
    @PUT("contracts/{contractId}/person")
    fun reviseContractPersonInfo(@Path("contractId") contractId: Int, @Body values: Map<String, @JvmSuppressWildcards Any?>): Observable<ResponseBody>
}
