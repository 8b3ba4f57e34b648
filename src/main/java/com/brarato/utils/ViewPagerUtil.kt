/*
 * Builds a tab strip for a ViewPager: bindMagicIndicator installs a CommonNavigator whose adapter
 * creates one colored title per string in titleData, wraps each in a badge-capable view, and
 * supplies a sliding underline indicator; ViewPagerHelper then links the indicator's scroll state
 * to the pager so taps and swipes stay in sync.
 */
package com.brarato.utils

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.brarato.R

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

object ViewPagerUtil {

    /**
     * The adapter keeps a reference to titleData rather than a copy, and each tab index is used
     * directly as the pager page, so titles must be listed in page order.
     */
    fun bindMagicIndicator(context: Context, viewPager: ViewPager, magicIndicator: MagicIndicator, titleData: ArrayList<String>) {
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the tabs to fill the strip's width instead of letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleData.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = titleData[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.themeColor)
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                    badgePagerTitleView.setBadgeView(null) // cancel badge when click tab
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView

                // With auto-cancel off, a badge stays until the tab's own click listener clears
                // it, not when the page is selected by swiping.
                badgePagerTitleView.isAutoCancelBadge = false

                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // Wrap-content mode sizes the underline to the title text; accelerate start and
                // decelerate end make the line stretch ahead then catch up while sliding.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.setColors(ContextCompat.getColor(context, R.color.themeColor))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        magicIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.white))


        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
}
