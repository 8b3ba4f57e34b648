package com.brarato.enumpackage

// Whose contracts a list shows: the renters' or the owners'.
enum class ContractBizTypeEnum {
    RENTER, OWNER
}
