/*
 * Groups operating statistics. Some fields are strings and the others are integers, so callers
 * must handle both types.
 */
package com.brarato.modules.home.bean

data class OperateCount(
    val allhouse: String,
    val flday: Int,
    val flmonth: Int,
    val flweek: Int,
    val fmday: Int,
    val fmmonth: Int,
    val fmweek: Int,
    val kongzhi: String,
    val kongzhi10: String,
    val kongzhi30: String,
    val kongzhi99: String,
    val zaizu: String
)
