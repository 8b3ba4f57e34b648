/*
 * Retrofit call fetching a Qiniu upload token, which the caller must execute or enqueue.
 */
package com.brarato.modules.house.detail.api;

import com.brarato.service.api.QiNiuToken;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ImageApi {

    // 七牛上传凭证
    @GET("commons/upload-token")
    Call<QiNiuToken> getQiNiuToken();
}
