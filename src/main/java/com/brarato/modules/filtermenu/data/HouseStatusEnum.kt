/*
 * Listing rental-status categories. typeId and typeName are var, so a change to one entry is seen
 * everywhere it is used.
 */
package com.brarato.modules.filtermenu.data

/**
 * 描述：房源的发租类的类别
 */
enum class HouseStatusEnum(var typeId: Int, var typeName: String) {
    VACANT_ROOM_RENTABLE(1,"空房可租"),
    VACANT_ROOM_UNRENTABLE(2,"空房不可租"),
    IN_RENT(5,"在租中")
}
