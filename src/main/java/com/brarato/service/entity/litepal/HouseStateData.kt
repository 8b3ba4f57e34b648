/*
 * A LitePal row with an integer id and a name; toString yields the name, or empty text when null.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * 房源状态, 登录时从服务器取得
 */
data class HouseStateData(var houseStateId: Int = 0, var houseStateName: String? = null) : LitePalSupport(), Serializable {
    override fun toString(): String = houseStateName ?: ""
}
