/*
 * Contract signing-method choices; ALL uses typeId 99, the other two use 1 and 2.
 */
package com.brarato.modules.filtermenu.data

/**
 * 描述：合同的签约方式
 */
enum class ContractSignTypeEnum(val typeId: Int, val typeName: String) {
    ALL(99, "不限"),
    ELECTRONIC(1,"电子"),
    PAPER(2,"纸质")
}
