/*
 * Collects renewal reminders for every listed service whose useStatus is not 1.
 */
package com.brarato.modules.purchase.bean

/**
 * 当前购买项状态
 */
class PurchaseStatus(
    val status: Int,           // 状态
    val statusDesc: String,    // 状态描述
    val serviceList: List<OrderPurchased>
) {

    fun getText(): String {
        val buffer = StringBuffer()
        for (purchased in serviceList) {
            if (purchased.useStatus != 1) {
                buffer.append("您的${purchased.typeStr}${purchased.status}，请及时续费")
                // The separator follows every reminder, including the last; an empty list or
                // all-normal entries yield an empty string.
                buffer.append("                                         ") // 用空格隔开各条提示
            }
        }
        return buffer.toString()
    }
}
