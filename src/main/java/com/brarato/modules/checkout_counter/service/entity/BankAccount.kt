/*
 * Bank account record returned by getBankAccount, with its type and status codes.
 */
package com.brarato.modules.checkout_counter.service.entity

data class BankAccount(
        val id: Int,
    val type: Int,
    val accountName: String,
    val accountNo: String,
    val accountPhone: String,
    val accountBank: String,
    val bankAddr: String,
    val status: Int
)
