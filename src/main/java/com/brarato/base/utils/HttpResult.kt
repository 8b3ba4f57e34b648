package com.brarato.base.utils

/**
 * Error body shape that NetworkThrowableUtil.getHttpResult parses from failed HTTP responses.
 */
data class HttpResult(
        val errorCode: String,
        val message: String,
        val data: Any?
)
