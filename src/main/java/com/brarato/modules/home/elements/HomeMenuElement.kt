/*
 * Shows the home menu as swipeable pages in a ViewPager2 whose adapter is a MenuPageAdapter built
 * from the menu list and the column count, which defaults to 5. The page indicator is sized to the
 * adapter's page count and attached to the pager only when there is more than one page. With one
 * page or none, the indicator is hidden.
 */
package com.brarato.modules.home.elements

import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.modules.home.bean.HomeMenu
import com.brarato.ui.widget.PageIndicator

class HomeMenuElement(private val menus: List<HomeMenu>, private val column: Int = 5) : Element<HomeMenu>("", 619749918) {
    init {
        layoutId = R.layout.element_home_menu
        decoration = false
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val viewPager = helper.itemView.findViewById<ViewPager2>(R.id.viewPager)
        val indicator = helper.itemView.findViewById<PageIndicator>(R.id.indicator)
        val menuAdapter = MenuPageAdapter(menus, column)
        viewPager.adapter = menuAdapter
        if (menuAdapter.itemCount > 1) {
            indicator.count = menuAdapter.itemCount
            indicator.attachTo(viewPager)
        } else {
            indicator.setVisible(false)
        }
    }

}
