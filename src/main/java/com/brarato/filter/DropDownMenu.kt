/*
 * A vertical layout of two children: a tab bar, hidden until filter views are set, and a frame
 * that stacks the layout's own children under a mask holding the panels. A tab tap shows its panel
 * and marks the tab selected. Whether the menu is open is read from the mask's visibility.
 */
package com.brarato.filter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.filter.elements.FilterView

/**
 * 下拉筛选菜单：上面一排 tab，点 tab 在下方打开对应的 FilterView，再点或点遮罩收起。
 * 布局里写在它里面的 view（列表）放在面板下层
 */
class DropDownMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val tabBar = LinearLayout(context)
    private val frame = FrameLayout(context)
    private val content = FrameLayout(context)
    private var filterViews: List<FilterView<*>> = emptyList()
    /**
     * -1 until a tab opens; closing does not reset it.
     */
    private var currentTabPosition = -1

    val isShowing: Boolean
        get() = content.visibility == View.VISIBLE

    init {
        orientation = VERTICAL
        tabBar.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        tabBar.visibility = View.GONE
        // 44 dp tall: density 3 gives 132 px.
        addView(tabBar, LayoutParams(LayoutParams.MATCH_PARENT, (44 * resources.displayMetrics.density).toInt()))
        content.setBackgroundColor(ContextCompat.getColor(context, R.color.filterMask))
        content.visibility = View.GONE
        content.setOnClickListener { closeMenu() }
        frame.addView(content, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(frame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Children from the layout come after tabBar and frame, from index 2 on. Each moves to the
     * frame's index 0, under the mask, so their order reverses: inflated A then B end with B drawn
     * beneath A.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        while (childCount > 2) {
            val child = getChildAt(2)
            removeView(child)
            frame.addView(child, 0)
        }
    }

    /**
     * Calling it again replaces every tab and panel; panels start hidden, and tabs share the bar's
     * width equally.
     */
    fun setFilterViews(views: List<FilterView<*>>) {
        filterViews = views
        tabBar.removeAllViews()
        content.removeAllViews()
        tabBar.visibility = View.VISIBLE
        views.forEachIndexed { position, view ->
            val tab = TextView(context)
            tab.gravity = Gravity.CENTER
            tab.text = view.tabText()
            tab.setTextColor(ContextCompat.getColorStateList(context, R.color.filter_text))
            tab.setOnClickListener { if (isShowing && currentTabPosition == position) closeMenu() else openMenu(position) }
            tabBar.addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            view.visibility = View.GONE
            // A clickable panel consumes its own taps, so they never reach the mask's listener,
            // which would close the menu.
            view.isClickable = true
            content.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    fun setTabText(position: Int, text: String) {
        (tabBar.getChildAt(position) as TextView).text = text
    }

    fun setCurrentTabPosition(position: Int) {
        currentTabPosition = position
    }

    fun openMenu(position: Int) {
        setCurrentTabPosition(position)
        filterViews.forEachIndexed { i, view ->
            view.visibility = if (i == position) View.VISIBLE else View.GONE
            // isSelected feeds the selected state of the filter_text colours.
            tabBar.getChildAt(i).isSelected = i == position
        }
        // onOpen runs before the mask shows. A position with no panel throws here, after the
        // visibilities above have already changed.
        filterViews[position].onOpen()
        content.visibility = View.VISIBLE
    }

    fun closeMenu() {
        content.visibility = View.GONE
        for (i in 0 until tabBar.childCount) tabBar.getChildAt(i).isSelected = false
    }
}
