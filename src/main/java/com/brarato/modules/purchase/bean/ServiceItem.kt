/*
 * Purchasable service whose price is worked out on each read as unit price times a billed quantity
 * chosen by parent type. updateCount sets the count and, unless unitType is 1, the duration; the
 * text helpers show the quantity and time limit by the same type rules.
 */
package com.brarato.modules.purchase.bean

/**
 * 可购买的服务项。amount/originAmount 随数量、时限变化重新计算。
 */
class ServiceItem(
    val type: Int,
    val parentType: Int,      // 父类型：1房源，2套餐，3设备,4第三方中介公司,5管家服务,6流量
    val parentTypeStr: String,
    val typeStr: String,
    val combo: Int,           // 2：公寓套餐
    val recommend: Int,       // 1：旗舰推荐 3：高性价比
    val buyStatus: Int,       // 0：未购买 1：曾购买 2：使用中
    val unitPrice: Double,
    val originPrice: Double,
    val unitType: Int,
    val unitTypeStr: String,
    val pushCount: Int,
    val comboItems: List<ComboItems>?
) {
    var count = 0
        private set
    var duration = 0
    var resourceCount = 0

    val icon: Int
        get() = getIconRes(type)

    fun hasBuy() = buyStatus == 2

    fun updateCount(n: Int) {
        count = n
        if (unitType != 1) duration = n
    }

    //计价数量：房源按年×收费房源数（首购前300个免费），套餐、流量按时限，其余按数量
    private val units: Int
        get() = when (parentType) {
            // The first 300 resources are free only while buyStatus is 0, floored at zero: 500
            // resources for 2 years give 2 × 200 = 400 units, and 250 give 0.
            ParentType.house -> duration * maxOf(resourceCount - if (buyStatus == 0) 300 else 0, 0)
            ParentType.combo, ParentType.flowrate -> duration
            else -> count
        }

    val amount get() = unitPrice * units

    val originAmount get() = originPrice * units

    fun subText(): String = when (parentType) {
        ParentType.house -> "数量：${resourceCount}个"
        ParentType.flowrate -> "数量：${pushCount * duration}条"
        ParentType.combo -> "套餐：$typeStr"
        else -> "数量：$count$unitTypeStr"
    }

    fun botText(): String = when (parentType) {
        ParentType.house, ParentType.combo, ParentType.flowrate -> "时限：$duration${if (parentType == ParentType.flowrate) unitTypeStr else "年"}"
        else -> ""
    }
}
