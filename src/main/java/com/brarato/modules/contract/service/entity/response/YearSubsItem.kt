/*
 * Response item with price, type, cycle and a from-to string range; every field has a default.
 */
package com.brarato.modules.contract.service.entity.response

data class YearSubsItem(
        val price: Float = 0f,
        val from: String = "",
        val to: String = "",
        val type: Int = 0,
        val cycle: Int = 0
)
