/*
 * Supplies tab titles and an underline indicator for a pager navigator, with one tab per string in
 * list. Each tab is a color-changing title wrapped in a badge container. Clicking a tab reports
 * its index through clickListener and then removes that tab's badge by hand, because automatic
 * badge cancelling is turned off.
 */
package com.brarato.modules.house.detail.adapter

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.brarato.R
import com.brarato.ext.findColor

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class NavigatorAdapter(
    val list: List<String>,
    val clickListener: (Int) -> Unit
) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        // The click handler below captures this call's badgePagerTitleView, so clearing its
        // badgeView affects only the tab built here.
        val badgePagerTitleView = BadgePagerTitleView(context)
        val simplePagerTitleView = ColorTransitionPagerTitleView(context).apply {
            text = list[index]
            textSize = 16f
            // Unselected tabs use fontLight and the selected tab uses fontDark. A null context
            // throws here through the force unwrap.
            normalColor = context!!.findColor(R.color.fontLight)
            selectedColor = context.findColor(R.color.fontDark)
            setOnClickListener {
                clickListener(index)

                badgePagerTitleView.badgeView = null // cancel badge when click tab
            }
        }

        badgePagerTitleView.apply {
            innerPagerTitleView = simplePagerTitleView // setting title content

            // don't cancel badge when click tab
            isAutoCancelBadge = false
        }

        return badgePagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // Wrap-content mode sizes the line to the title's content. The accelerate start and
        // decelerate end interpolators shape how the line's two ends move when the selection
        // changes tabs.
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(1.6f)
        indicator.setColors(context!!.findColor(R.color.primary))
        return indicator
    }
}
