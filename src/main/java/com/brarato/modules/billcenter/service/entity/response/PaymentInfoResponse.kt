/*
 * Full bill detail read by the bill detail screen, where status decides the buttons. enclosure
 * holds the attachments as JSON text, and recordList, which may be null, holds the line items.
 */
package com.brarato.modules.billcenter.service.entity.response

class PaymentInfoResponse(
    val id: Int,
    val status: Int,            // 1已完成 2待处理 6已作废
    val paymentType: Int,
    val hasPay: Int,            // 1收 2付
    val billType: Int,
    val contractId: Int,
    val typeName: String,
    val firstName: String?,
    val address: String?,
    val payment: Double,
    val leftPayment: Double,
    val recePayment: Double,
    val deadLine: String?,
    val remark: String?,
    val enclosure: String?,     // [{url, fileName}]
    val recordList: List<RecordListBean>?,
    val wasteDate: String?,
    val operateAccount: String?,
    val payee: String?,
    val accountNo: String?,
    val bankId: Int?
)
