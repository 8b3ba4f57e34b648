/*
 * Response data for the pay-by-others QR order. services is nullable and defaults to null.
 */
package com.brarato.modules.checkout_counter.service.entity

data class AliPayByAnother(
        val title: String,
        val companyName: String,
        val employee: String,
        val imageUrl: String,
        val logoUrl: String,
        val orderAmount: Double,
        val services: ArrayList<AliPayByAnotherService>? = null
)
