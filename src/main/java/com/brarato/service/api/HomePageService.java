/*
 * Declares the Retrofit call that fetches the home page dashboard statistics as an RxJava
 * Observable.
 */
package com.brarato.service.api;

import com.brarato.modules.home.bean.HomeData;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface HomePageService {

    // 获取首页数据
    @GET("reports/dashboard-statistics")
    Observable<HomeData> getHomeData();

}
