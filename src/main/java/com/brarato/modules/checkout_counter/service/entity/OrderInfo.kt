package com.brarato.modules.checkout_counter.service.entity

/**
 * leftTimeText reads indexes 0 to 2, so leftTime needs at least three entries or it throws.
 */
data class OrderInfo(
    val code: Int,
    val msg: String,
    val orderId: Int,
    val orderNo: String,
    val payAmount: Double,
    val payType: Int,
    val payUrl: String,
    val createTime: String,
    val leftTime: List<Int>
) {

    // Remaining time as days, hours and minutes
    val leftTimeText: String
        get() = "${leftTime[0]}天${leftTime[1]}时${leftTime[2]}分"

}
