/*
 * Carries integer counts for check-in, check-out, pay-in and pay-out, with separate sum and over
 * fields for some of them.
 */
package com.brarato.modules.home.bean

data class NoticeCount(
    val checkIn: Int,
    val checkInSum: Int,
    val checkOut: Int,
    val checkOutOver: Int,
    val checkOutSum: Int,
    val payIn: Int,
    val payInOver: Int,
    val payOut: Int,
    val payOutOver: Int
)
