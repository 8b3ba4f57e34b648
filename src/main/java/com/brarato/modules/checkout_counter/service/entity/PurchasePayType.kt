/*
 * Pairs an order id with its pay amount and chosen pay type.
 */
package com.brarato.modules.checkout_counter.service.entity

data class PurchasePayType(
    val orderId: Int,
    val payAmount: Double,
    val payType: Int
)
