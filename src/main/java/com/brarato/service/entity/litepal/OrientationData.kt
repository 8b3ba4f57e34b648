/*
 * A LitePal row with a string id and a name; toString returns the name, or empty text when it is
 * null.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * 朝向, 登录时从服务器取得
 */
data class OrientationData(var orientationId: String? = null, var name: String? = null) : LitePalSupport(), Serializable {
    override fun toString(): String = name ?: ""
}
