/*
 * Holds a code and message with an order's id, number, amount and payUrl.
 */
package com.brarato.modules.purchase.bean

data class OrderResponse(
        val code: Int,
        val msg: String,
        val orderId: Int,
        val orderNo: String,
        val payAmount: Double,
        val payUrl: String
)
