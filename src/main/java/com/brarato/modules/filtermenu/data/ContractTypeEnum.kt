/*
 * Contract-status choices; ALL is 99 and the four states are numbered 1 to 4.
 */
package com.brarato.modules.filtermenu.data

/**
 * 描述：合同类型
 */
enum class ContractTypeEnum(val typeId: Int, val typeName: String) {
    ALL(99, "不限"),
    IS_RENT(1,"在租中"),
    MOVE_IN_SOON(2,"将搬入"),
    RETIRING(3,"已退租"),
    WAITING_FOR_CONFIRM_BY_RENTER(4,"待租客确认")
}
