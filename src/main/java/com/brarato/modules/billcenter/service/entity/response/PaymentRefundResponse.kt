/*
 * Refund details with the paid deposit, the payee account and a mutable list of items. typeId,
 * hasPay and shareFlag are var, so items can be changed in place after parsing.
 */
package com.brarato.modules.billcenter.service.entity.response

class PaymentRefundResponse(
    val paidDeposit: Double,
    val prList: MutableList<PrListBean>?,
    val billType: Int,
    val payee: String?,
    val accountNo: String?,
    val bankId: Int?
) {
    class PrListBean(
        val id: Int,
        var typeId: Int,
        val amount: Double,
        var hasPay: Int,
        val subTypeId: Int,
        val rentEnd: String?,
        val rentStart: String?,
        val description: String?,
        val status: Int,
        val relateId: Int?,
        val typeName: String,
        val localTypeId: Int,
        var shareFlag: Int
    )
}
