/*
 * Holds the home screen data: an integer flag, a list of banners and an icon list that may be
 * null.
 */
package com.brarato.modules.home.bean

data class HomeUI(
        val showYFXFlag: Int,
        val bannerList: List<HomeBanner>,
        val iconList: List<HomeIcon>?
)
