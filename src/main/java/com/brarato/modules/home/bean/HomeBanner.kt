/*
 * Immutable home banner entry: per-platform router strings, router type, title, image URL, web URL
 * and description.
 */
package com.brarato.modules.home.bean

data class HomeBanner(
    val androidRouter: String,
    val iosRouter: String,
    val routerType: Int,
    val title: String,
    val bannerUrl: String,
    val h5Url: String,
    val desc: String
)
