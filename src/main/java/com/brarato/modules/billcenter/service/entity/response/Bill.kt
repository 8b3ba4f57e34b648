/*
 * One bill in a list: its amounts as Double, its status and type codes, due-date text and an
 * optional settlement id.
 */
package com.brarato.modules.billcenter.service.entity.response

class Bill(
    val id: Int,
    val typeName: String?,
    val status: Int,            // 1已完成 2待处理 6已作废
    val splitStatus: Int,       // 1：已拆分
    val deadLine: String?,
    val payment: Double,
    val leftPayment: Double,
    val paySource: Int,
    val payType: Int,
    val paymentType: Int,
    val contractStatus: Int,
    val settleId: Int?
)
