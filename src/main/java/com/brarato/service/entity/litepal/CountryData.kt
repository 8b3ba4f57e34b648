/*
 * Country record persisted by LitePal; toString returns countryName, or empty text when it is
 * null.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * 国籍, 登录时从服务器取得
 */
data class CountryData(var countryId: Int = 0, var countryName: String? = null) : LitePalSupport(), Serializable {
    override fun toString(): String = countryName ?: ""
}
