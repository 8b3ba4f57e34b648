/*
 * A LitePal row pairing an id with a name; toString returns the name, or empty text when it is
 * null.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * 户型, 登录时从服务器取得
 */
data class HouseModelData(var houseModelId: Int = 0, var houseModelName: String? = null) : LitePalSupport(), Serializable {
    override fun toString(): String = houseModelName ?: ""
}
