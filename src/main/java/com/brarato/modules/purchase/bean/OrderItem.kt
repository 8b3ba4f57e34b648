package com.brarato.modules.purchase.bean

/**
 * 订单实体
 */
class OrderItem(
        val orderId: Int,
        val orderNo: String,
        val createTime: String,
        val feeNames: List<String>,
        val payAmount: Double,          // 实付款
        val payType: Int,               // 付款类型
        val status: Int,                // 状态
        val statusStr: String,          // 状态描述
        val type: Int?,                 // 类型
        val typeStr: String             // 类型描述
)
