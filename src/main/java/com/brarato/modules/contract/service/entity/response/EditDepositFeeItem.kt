/*
 * Price entry with an index; all fields default to zero.
 */
package com.brarato.modules.contract.service.entity.response

data class EditDepositFeeItem (
    val price: Float = 0f,
    val index: Int = 0,
    val type: Int = 0 //0账单  1押金表
)
