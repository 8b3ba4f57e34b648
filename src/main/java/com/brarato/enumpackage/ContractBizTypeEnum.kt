package com.brarato.enumpackage

/**
 * 合同列表：租客、业主
 */
enum class ContractBizTypeEnum(val billType: Int) {
    RENTER(1), OWNER(5)
}
