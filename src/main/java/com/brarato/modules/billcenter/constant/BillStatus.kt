/*
 * Maps a bill status code to its label; any unknown code gives an empty string.
 */
package com.brarato.modules.billcenter.constant

object BillStatus {
    fun getName(status: Int): String = when (status) {
        1 -> "已完成"
        2 -> "待处理"
        6 -> "已作废"
        else -> ""
    }
}
