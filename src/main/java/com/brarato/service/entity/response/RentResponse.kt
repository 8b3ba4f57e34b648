package com.brarato.service.entity.response

import java.io.Serializable

// The checkout detail of a contract: what is unpaid and the bills to settle.
class RentResponse(
    val unPaidPaymentCount: Int = 0,
    val unPaidPayment: Double = 0.0,
    val rentStart: String? = null,
    val rentEnd: String? = null,
    val rentConType: Int = 0,
    val billType: Int = 0,
    val decorateFlag: Int? = null,
    val unrentId: Any? = null,
    val prList: List<PrListBean>? = null
) : Serializable {

    class PrListBean(
        val id: Int = 0,
        val typeId: Int = 0,
        val typeName: String? = null,
        // 1: 收 (in), 2: 付 (out)
        val hasPay: Int = 1,
        val rentStart: String? = null,
        val rentEnd: String? = null,
        val amount: Double = 0.0,
        val remark: String? = null,
        // 3: deposit
        val payType: Int = 0,
        val preAmount: Float = 0f,
        // 1: may be changed
        val editFlag: Int = 1,
        val amountEditFlag: Int = 1
    ) : Serializable {
        fun canModify() = editFlag == 1
        fun canAmountModify() = amountEditFlag == 1
        fun isDeposit() = payType == 3
    }
}
