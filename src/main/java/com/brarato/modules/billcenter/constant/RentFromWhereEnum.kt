package com.brarato.modules.billcenter.constant

/**
 * 退租结账入口：CHECK 结算，RENT_CHECK 退租
 */
enum class RentFromWhereEnum {
    CHECK, RENT_CHECK
}
