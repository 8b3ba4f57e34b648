/*
 * Fee entry where every field has a default, so it can be built empty.
 */
package com.brarato.modules.contract.service.entity.response

data class EditAddFeeItem(
    val fee: Float = 0f,
    val typeName: String = "",
    val feeType: Int = 0,//0收入，1支出
    val feeCycle: Int = 0
)
