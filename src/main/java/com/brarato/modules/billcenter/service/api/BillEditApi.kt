/*
 * Coroutine Retrofit calls that update a bill's remark or attachments. They return nothing, and a
 * failed request surfaces as an exception in the calling coroutine.
 */
package com.brarato.modules.billcenter.service.api

import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

interface BillEditApi {
    /**
     * 修改账单备注 {description}
     */
    @PUT("payments/{id}/remark")
    suspend fun putRemark(@Path("id") id: Int, @Body body: Map<String, String>)

    /**
     * 修改账单附件 {enclosure: "[{url, fileName}]"}
     */
    @PUT("payments/{id}/enclosure")
    suspend fun putImages(@Path("id") id: Int, @Body body: Map<String, String>)
}
