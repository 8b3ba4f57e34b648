/*
 * Two photo-presence filter values, with NONE as 1 and HAS as 2.
 */
package com.brarato.modules.filtermenu.data

enum class PicStatusEnum(val typeId: Int, val typeName: String) {
    NONE(1,"无照片"),
    HAS(2,"含照片")
}
