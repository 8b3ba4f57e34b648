/*
 * Bank record stored through LitePal and serializable; toString gives the name or an empty string.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * 银行, 登录时从服务器取得
 */
data class BankData(var bankId: Int = 0, var name: String? = null) : LitePalSupport(), Serializable {
    override fun toString(): String = name ?: ""
}
