/*
 * Suspend GET endpoints with no parameters for the logged-in user, the company details and the
 * dropdown option lists.
 */
package com.brarato.modules.usercenter.service.api

import com.brarato.modules.usercenter.bean.CompanyInfo
import com.brarato.modules.usercenter.bean.Options
import com.brarato.modules.usercenter.bean.UserInfo
import retrofit2.http.GET

interface UserService {
    /**
     * 当前登录用户
     */
    @GET("users/current")
    suspend fun userInfo(): UserInfo

    @GET("users/company-info")
    suspend fun companyInfo(): CompanyInfo

    /**
     * 下拉选项
     */
    @GET("users/options")
    suspend fun options(): Options
}
