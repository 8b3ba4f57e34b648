/*
 * Rent-status filter values; ALL uses 0 here, unlike the 99 in the contract enums.
 */
package com.brarato.modules.filtermenu.data

enum class RentStatusEnum(val typeId: Int, val typeName: String) {
    ALL(0,"全部"),
    FOR_RENT(1,"待租"),
    IS_RENT(2,"已租"),
    IS_BOOKING(3,"预定"),
    NEW_COLLOCATION(4,"新收配置"),
    RETIRE_COLLOCATION(5,"退租配置"),
}
