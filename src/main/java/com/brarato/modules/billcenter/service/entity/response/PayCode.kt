/*
 * Holds a payment link, its image address and a remaining-time value.
 */
package com.brarato.modules.billcenter.service.entity.response

data class PayCode(
    val url: String,
    val imageUrl: String,
    val leftTime: Long
)
