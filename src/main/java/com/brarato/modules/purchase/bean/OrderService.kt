/*
 * Builds display text for one service line of an order from preformatted strings. Unlike
 * OrderPurchased, it shows the duration and resourceSum text as given instead of raw dates.
 * subText and botText branch on parentType separately, and each returns an empty string for
 * unknown codes.
 */
package com.brarato.modules.purchase.bean

/**
 * 服务项(订单详情)
 */
data class OrderService(
        val combo: Int,           // 1：套餐中
        val detailId: Int,        // 服务项id
        val startDate: String,
        val endDate: String,
        val payAmount: Double,
        val orderAmount: Double,
        val duration: String,     // 时限描述
        val resourceSum: String,  // 数量描述
        val type: Int,            // 类型
        val typeDesc: String,
        val typeStr: String,
        val parentType: Int,      // 父类型：1房源，2套餐，3设备,4第三方中介公司,5管家服务,6流量
        val unitType: Int
) {
    /**
     * Derived from type through getIconRes on every read.
     */
    val icon: Int
        get() = getIconRes(type)

    /**
     * 按父类型生成副标题文字
     */
    fun subText(): String {
        var subText = ""
        when (parentType) {
            ParentType.house -> subText = "数量：${resourceSum}个"
            ParentType.combo -> {
                // combo 1 puts 时限 here and leaves botText empty; any other combo shows 套餐 here and
                // 时限 in botText, so duration is shown once.
                subText = if (combo == 1) {
                    "时限：${this.duration}"
                } else {
                    "套餐：$typeDesc"
                }
            }
            ParentType.device -> {
                subText = "时限：$duration"
            }
            // Third-party entries show a count here, where OrderPurchased shows the remaining
            // amount.
            ParentType.thirdPart -> subText = "数量：${resourceSum}个"
            ParentType.steward -> {
                subText = "时限：$duration"
            }
            ParentType.flowrate -> subText = "数量：${resourceSum}条"
        }
        return subText
    }

    /**
     * 按父类型生成底部文字
     */
    fun botText(): String {
        var botText = ""
        when (parentType) {
            ParentType.house -> botText = "时限：$duration"
            ParentType.combo -> {
                if (combo != 1) {
                    botText = "时限：$duration"
                }
            }
            ParentType.device -> botText = ""
            ParentType.thirdPart -> botText = ""
            ParentType.steward -> botText = ""
            ParentType.flowrate -> botText = "时限：$duration"
        }
        return botText
    }


}
