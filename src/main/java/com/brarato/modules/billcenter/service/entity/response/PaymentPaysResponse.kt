/*
 * Wraps a possibly null list of records, each with its direction code, status and date text, and
 * amount.
 */
package com.brarato.modules.billcenter.service.entity.response

/**
 * 账单已完成的收付款记录
 */
class PaymentPaysResponse(val data: List<PayRecord>?) {
    class PayRecord(
        val hasPay: Int,
        val statusStr: String,
        val payDateStr: String?,
        val receTypeStr: String?,
        val amount: Double
    )
}
