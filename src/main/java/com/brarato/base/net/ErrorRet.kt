/*
 * Error payload that Gson parses from a failed response's JSON body.
 */
package com.brarato.base.net

data class ErrorRet(
    val errorCode: String,
    val message: String
)
