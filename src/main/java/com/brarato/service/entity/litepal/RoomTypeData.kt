/*
 * A LitePal row with a string id and a name; toString returns the name, or empty text when null.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * 房间类型, 登录时从服务器取得
 */
data class RoomTypeData(var roomTypeId: String? = null, var name: String? = null) : LitePalSupport(), Serializable {
    override fun toString(): String = name ?: ""
}
