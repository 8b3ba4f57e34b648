/*
 * Holds string key names for the contract, settle, payment type and payment id values.
 */
package com.brarato.constant

class BillConstant {
    companion object {
        const val KEY_SP_BILL_CONTRACT_ID = "contractId"

        const val KEY_SP_BILL_SETTLE_ID = "settleId"

        const val KEY_SP_BILL_PAYMENT_TYPE = "paymentType"

        const val KEY_SP_BILL_PAYMENT_ID = "paymentId"
    }
}
