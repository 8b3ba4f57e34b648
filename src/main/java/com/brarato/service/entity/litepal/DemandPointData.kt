/*
 * Other demand record stored with LitePal; toString shows its name, or empty text if the name is
 * null.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * 其他需求, 登录时从服务器取得
 */
data class DemandPointData(var code: String? = null, var name: String? = null) : LitePalSupport(), Serializable {
    override fun toString(): String = name ?: ""
}
