/*
 * Observable form of the upload token request; the token holder allows a null token.
 */
package com.brarato.service.api

import io.reactivex.Observable
import retrofit2.http.GET

interface UploaderService {

    // 七牛上传凭证
    @GET("commons/upload-token")
    fun getQiNiuToken(): Observable<QiNiuToken>
}

data class QiNiuToken(val uptoken: String?)
