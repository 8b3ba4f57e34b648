/*
 * Contract billing-status choices, with ALL carrying typeId 99 rather than 0.
 */
package com.brarato.modules.filtermenu.data

/**
 * 描述：合同账单类型
 */
enum class ContractRentEnum(val typeId: Int, val typeName: String) {
    ALL(99, "不限"),
    UNPAY(1,"未结账"),
    PAY(2,"已结账")
    ;
}
