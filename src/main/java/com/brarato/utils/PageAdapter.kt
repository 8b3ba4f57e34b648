/*
 * A ViewPager adapter with one page per given RecyclerView adapter. Each page is a new vertical
 * RecyclerView, built when the pager asks for it and emptied and removed when the page is
 * destroyed.
 */
package com.brarato.utils

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

/**
 * 每页一个列表
 */
class PageAdapter(private vararg val adapters: RecyclerView.Adapter<*>) : PagerAdapter() {

    override fun getCount() = adapters.size

    /**
     * instantiateItem returns the RecyclerView itself as the page key, so identity is the right
     * test.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        RecyclerView(container.context).apply {
            layoutManager = LinearLayoutManager(container.context)
            adapter = adapters[position]
            container.addView(this)
        }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as RecyclerView).adapter = null
        container.removeView(obj)
    }
}
