/*
 * Holds one purchase order as read from the order-detail endpoint and derives display text from
 * it. It works out whether the order still awaits payment, builds a days-hours-minutes countdown
 * label, and assembles a multi-line payment summary whose lines depend on payType and status.
 */
package com.brarato.modules.purchase.bean

import com.brarato.ext.formatNum

data class OrderDetail(
        val orderId: Int,
        val orderNo: String,
        val accountBank: String?,
        val accountName: String?,
        val accountNo: String?,
        val createTime: String,
        val expReceiptDate: String?,
        val orderCancel: String,
        val payAccount: String?,
        val payAmount: Double,
        val payTime: String?,
        val payType: Int,
        val payTypeStr: String,
        val payer: String?,
        val services: List<OrderService>,
        val status: Int,
        val statusStr: String,
        val leftTime: List<Int>
) {
    /**
     * Status 1 counts as awaiting payment, while detailText treats status 2 as paid.
     */
    val isToPay get() = status == 1

    val leftTimeText: String
        get() {
            // leftTime is read as days, hours and minutes, so a list with fewer than three entries
            // throws IndexOutOfBoundsException. For example, [1, 2, 30] gives 1天2时30分.
            val dTime = "${leftTime[0]}天"
            val hTime = "${leftTime[1]}时"
            val mTime = "${leftTime[2]}分"
            return "$dTime$hTime$mTime"
        }

    val detailText: String
        get() {
            val buffer = StringBuffer()
            buffer.append("支付方式：$payTypeStr")
            // Pay types other than 1, 2 and 3 add nothing after the payment-method line. Types 1
            // and 2 add lines only once status is 2.
            when (payType) {
                1 -> {
                    if (status == 2) {//支付完成状态
                        buffer.append("\n支付时间：").append(payTime)
                    }
                }
                2 -> {//支付宝
                    if (status == 2) {//支付完成状态
                        buffer.append("\n支付时间：").append(payTime)
                        buffer.append("\n支付宝代付人账号：").append(payAccount)
                    }
                }
                3 -> {//线下
                    // Offline payment lists payee and payer details whatever the status, and a
                    // null field is appended as the text null.
                    buffer.append("\n收款方户名：").append(accountName)
                    buffer.append("\n收款方账户：").append(accountNo)
                    buffer.append("\n收款方开户行：").append(accountBank)
                    buffer.append("\n")
                    buffer.append("\n付款方户名：").append(payer)
                    buffer.append("\n付款方账户：").append(payAccount)
                    buffer.append("\n付款金额：¥").append(formatNum(payAmount))
                    buffer.append("\n预计转账日期：").append(expReceiptDate)
                }
            }
            return buffer.toString()
        }

}
