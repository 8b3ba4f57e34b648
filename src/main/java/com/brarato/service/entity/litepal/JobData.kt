/*
 * A LitePal row with a string id and a name; toString is the name or empty text.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * 职业, 登录时从服务器取得
 */
data class JobData(var jobId: String? = null, var name: String? = null) : LitePalSupport(), Serializable {
    override fun toString(): String = name ?: ""
}
