package com.brarato.enumpackage

/**
 * 搜索类型
 */
enum class SearchTypeEnum(val typeName: String) {
    CONTRACT_RENTER("租客合同")
}
