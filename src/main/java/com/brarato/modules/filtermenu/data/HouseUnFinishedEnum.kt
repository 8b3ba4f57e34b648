/*
 * Categories of unfinished listing data, numbered 1 to 5. Both fields are var and can be
 * reassigned.
 */
package com.brarato.modules.filtermenu.data

/**
 * 描述：未完成的类别
 */
enum class HouseUnFinishedEnum(var typeId: Int, var typeName: String) {
    NORMAL(1,"基本信息"),
    PIC(2,"图片"),
    PRICE(3,"定价"),
    DESCRIPTION(4,"描述"),
    COMMOSSION(5,"佣金")
}
