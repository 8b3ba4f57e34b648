/*
 * A LitePal row whose string id defaults to "0"; toString returns the name, or empty text when
 * null.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * 生活费用类型, 登录时从服务器取得
 */
data class LivingCostTypeData(var livingCostTypeId: String = "0", var name: String? = null) : LitePalSupport(), Serializable {
    override fun toString(): String = name ?: ""
}
