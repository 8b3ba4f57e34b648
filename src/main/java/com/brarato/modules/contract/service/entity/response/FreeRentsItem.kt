/*
 * Response item with months, days, price and a from-to string range; every field defaults to zero
 * or empty.
 */
package com.brarato.modules.contract.service.entity.response

data class FreeRentsItem(
        val months: Int = 0,
        val price: Float = 0f,
        val days: Int = 0,
        val from: String = "",
        val to: String = ""
)
