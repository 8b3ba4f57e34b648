/*
 * Retrofit endpoint for the settlement approval list; each map entry becomes a query parameter,
 * and Retrofit rejects a null value in a query map.
 */
package com.brarato.modules.settleapprove.service.api

import com.brarato.modules.settleapprove.service.entity.SettleApproveListResponse
import com.brarato.service.entity.response.CommonResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface SettleApproveApi {
    /**
     * 结算单审批列表: verifyFlag 0 待审批, 1 已审批
     */
    @GET("unrent-approvals")
    fun getUnRentApproveList(@QueryMap map: MutableMap<String, @JvmSuppressWildcards Any>): Observable<CommonResponse<SettleApproveListResponse>>
}
