/*
 * Builds display text for one purchased service entry from its own fields. subText and botText
 * each branch on parentType against the ParentType codes and do not depend on each other, so they
 * can be called in any order. icon is derived from type on every read.
 */
package com.brarato.modules.purchase.bean

import com.brarato.ext.formatInt

/**
 * 服务项(我的服务)
 */
class OrderPurchased(
    val combo: Int,           // 1：套餐中
    val startDate: String?,
    val endDate: String?,
    val parentType: Int,      // 父类型：1房源，2套餐，3设备,4第三方中介公司,5管家服务,6流量
    val resourceSum: Int?,
    val restCount: Int?,
    val restDay: Int?,
    val sequenceId: Int,
    val status: String?,
    val type: Int,
    val typeContain: String,
    val typeDesc: String,
    val typeStr: String,
    val unitPrice: Double,
    val unitType: Int,
    val useStatus: Int        // 1：正常
) {
    /**
     * Recomputed through getIconRes on each access; no value is cached.
     */
    val icon: Int
        get() = getIconRes(type)

    /**
     * 按父类型生成副标题文字
     */
    fun subText(): String {
        // Stays empty when parentType matches no ParentType code, since the when has no else
        // branch.
        var subText = ""
        when (parentType) {
            ParentType.house -> subText = "数量：${resourceSum}个"
            ParentType.combo -> {
                // For combo entries the date range appears once: here when combo is 1, otherwise
                // in botText; e.g. combo 0 gives 套餐：typeDesc here and the range below.
                subText = if (combo == 1) {
                    "时限：$startDate 至 $endDate"
                } else {
                    "套餐：$typeDesc"
                }
            }
            ParentType.device -> {
                subText = "时限：$startDate 至 $endDate"
            }
            ParentType.thirdPart -> {
                subText = "剩余量：$restCount"
            }
            ParentType.steward -> {
                subText = "时限：$startDate 至 $endDate"
            }
            ParentType.flowrate -> {
                subText = "数量：${resourceSum}条 (¥${unitPrice.formatInt()}/季度)"
            }
        }

        return subText
    }

    /**
     * 按父类型生成底部文字
     */
    fun botText(): String {
        var botText = ""
        when (parentType) {
            ParentType.house -> botText = "时限：$startDate 至 $endDate"
            ParentType.combo -> {
                if (combo != 1) botText = "时限：$startDate 至 $endDate"
            }
            ParentType.device -> botText = ""
            ParentType.thirdPart -> botText = ""
            ParentType.steward -> botText = ""
            ParentType.flowrate -> botText = "时限：$startDate 至 $endDate"
        }
        return botText
    }

}
