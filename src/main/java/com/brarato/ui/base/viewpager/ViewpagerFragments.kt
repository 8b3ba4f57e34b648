/*
 * Shared by both pager bases. The adapter serves fragments from the given list by position, and
 * the titles are copied into an ArrayList for ViewPagerUtil.
 */
package com.brarato.ui.base.viewpager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.brarato.utils.ViewPagerUtil
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 把页面装进 ViewPager，标题装进顶部的 MagicIndicator
 */
internal fun bindPages(context: Context, manager: FragmentManager, viewPager: ViewPager, indicator: MagicIndicator,
                       titles: Array<String>, fragments: MutableList<Fragment>) {
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach resumed, while the
    // others stop at started.
    viewPager.adapter = object : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = fragments.size
        override fun getItem(position: Int) = fragments[position]
    }
    ViewPagerUtil.bindMagicIndicator(context, viewPager, indicator, ArrayList(titles.toList()))
}
