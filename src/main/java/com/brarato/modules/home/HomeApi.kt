/*
 * Declares Retrofit suspend GET calls for the home dashboard statistics and for its display
 * settings.
 */
package com.brarato.modules.home

import com.brarato.modules.home.bean.HomeData
import com.brarato.modules.home.bean.HomeUI

import retrofit2.http.GET

interface HomeApi {
    @GET("reports/dashboard-statistics")
    suspend fun getHomeData(): HomeData

    @GET("users/app-index-ui")
    suspend fun getHomeUI(): HomeUI
}
