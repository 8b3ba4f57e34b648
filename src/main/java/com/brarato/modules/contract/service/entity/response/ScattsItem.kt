package com.brarato.modules.contract.service.entity.response

// 其他费用
data class ScattsItem(
        val scattMergeType: Int = 0,
        val scattType: Int = 0,
        val price: Float = 0f,
        val from: String = "",
        val to: String = ""
)
