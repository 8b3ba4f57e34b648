/*
 * Retrofit endpoint that loads the nested city, area and building tree for a rental type id sent
 * as aptType.
 */
package com.brarato.modules.filtermenu.data.api

import com.brarato.modules.filtermenu.data.bean.CityArea
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface HouseFilterApi {
    /**
     * 按出租类型取城市、区域和楼盘
     */
    @GET("positions")
    fun getListPositionByApt(@Query("aptType") typeId: Int): Observable<List<CityArea>>
}
