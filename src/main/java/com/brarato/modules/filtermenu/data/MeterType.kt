/*
 * Meter kinds numbered 1 to 4, each pairing an id with a display label.
 */
package com.brarato.modules.filtermenu.data

/**
 * 描述：仪表类型
 */
enum class MeterType(val typeId: Int, val typeName: String) {
    WATER(1,"冷水"),
    ELECTRIC(2,"电"),
    COAL(3,"煤"),
    WATER_HOT(4,"热水")

}
