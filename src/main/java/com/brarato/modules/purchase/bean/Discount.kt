/*
 * Pairs an offer value with a count of years.
 */
package com.brarato.modules.purchase.bean

data class Discount(
        val offer: Double,
        val years: Int
)
