/*
 * Channel record kept with LitePal; its string form is the name, empty when the name is null.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport
import java.io.Serializable

/**
 * 租客来源, 登录时从服务器取得
 */
data class ChannelData(var channelId: String = "", var name: String? = null) : LitePalSupport(), Serializable {
    override fun toString(): String = name ?: ""
}
