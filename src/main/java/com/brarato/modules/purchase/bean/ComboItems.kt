/*
 * Holds a named service type together with its unit price.
 */
package com.brarato.modules.purchase.bean

data class ComboItems(
        val name: String,
        val type: Int,
        val unitPrice: Double
)
