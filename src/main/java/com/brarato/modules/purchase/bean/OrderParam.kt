/*
 * Pairs an actionType, defaulting to 1, with a list of ServiceItem entries.
 */
package com.brarato.modules.purchase.bean

data class OrderParam(
        val actionType: Int = 1,
        val purchaseItems: List<ServiceItem>
)
