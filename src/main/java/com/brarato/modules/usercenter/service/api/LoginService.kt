/*
 * Retrofit endpoint listing employees as an Observable; Kotlin callers that leave out flag send
 * "1".
 */
package com.brarato.modules.usercenter.service.api

import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.Employee
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface LoginService {
    /**
     * 员工列表, flag 1: 在职
     */
    @GET("employees/auto")
    fun autoEmployee(@Query("flag") flag: String = "1"): Observable<CommonResponse<Employee>>
}
