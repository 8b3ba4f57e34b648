package com.brarato.modules.billcenter.service.entity.response

/**
 * 账单明细项
 */
class RecordListBean(
    val id: Int,
    val hasPay: Int,
    val typeName: String?,
    val amount: Double,
    val leftPayment: Float,
    val duration: String?,
    val unitFee: Float,
    val unit: String?,
    val costStr: String?
)
