/*
 * Response item of item, type and subtype ids, count and way plus a remark; every field defaults
 * to zero or empty.
 */
package com.brarato.modules.contract.service.entity.response

data class RoomItemsItem(
        val itemId: Int = 0,
        val count: Int = 0,
        val remark: String = "",
        val typeId: Int = 0,
        val subTypeId: Int = 0,
        val way: Int = 0
)
