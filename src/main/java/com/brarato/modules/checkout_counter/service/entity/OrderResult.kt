/*
 * Carries an order's payment status; payTime is nullable and may be absent.
 */
package com.brarato.modules.checkout_counter.service.entity

data class OrderResult(
    val orderId: Int,
    val orderNo: String,
    val payAmount: Double,
    val payType: Int,
    val status: Int,
    val payTime: String?,
)
