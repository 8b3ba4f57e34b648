/*
 * One service entry listed in AliPayByAnother.services.
 */
package com.brarato.modules.checkout_counter.service.entity

data class AliPayByAnotherService(
    val type: Int,
    val typeDesc: String,
    val typeStr: String
)
