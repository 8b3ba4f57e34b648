/*
 * Bedroom-count options whose last two typeIds, 18 and 19, do not follow the ordinal.
 */
package com.brarato.modules.filtermenu.data

/**
 * 描述：居室数量
 */
enum class BedRoomsEnum(val typeId: Int, val typeName: String) {
    ONE(1,"1居"),
    TWO(2,"2居"),
    THREE(3,"3居"),
    FOUR(4,"4居"),
    MORE_THEN_FOUR(18,"4居+"),
    MORE_THEN_FIVE(19,"5居+")
}
