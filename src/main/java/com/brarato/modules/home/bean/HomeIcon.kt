/*
 * Immutable home shortcut icon: per-platform router strings, router type, name, icon and web URLs,
 * optional corner-mark text and a tag.
 */
package com.brarato.modules.home.bean

data class HomeIcon(
    val androidRouter: String,
    val iosRouter: String,
    val routerType: Int,
    val name: String,
    val iconUrl: String,
    val h5Url: String,
    /**
     * 角标数字
     */
    val cornerMark: String?,
    val tag: String
)
