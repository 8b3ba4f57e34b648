/*
 * Splits a flat menu list into pages of two rows each and shows every page as its own grid. The
 * constructor slices the data once. Each view holder wraps an empty grid RecyclerView with column
 * spans, and binding gives that grid a MenuAdapter over its page's slice.
 */
package com.brarato.modules.home.elements

import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brarato.base.utils.ext.matchParent
import com.brarato.modules.home.bean.HomeMenu
import com.brarato.utils.ViewHelper

import kotlin.math.ceil

class MenuPageAdapter(data: List<HomeMenu>, private val column: Int = 5) :
    RecyclerView.Adapter<ViewHelper>() {

    private val pages = mutableListOf<List<HomeMenu>>()

    init {
        // each page holds two rows of menus
        val pageSize = 2 * column
        // Rounds up so a partial last page still counts. With 12 menus and 5 columns, pageSize is
        // 10 and pageCount is ceil(1.2) = 2. Empty data gives zero pages.
        val pageCount = ceil(data.size / pageSize.toFloat()).toInt()

        for (x in 0 until pageCount) {
            val start = pageSize * x
            // Clamps the last page's end to the list size, so page 1 in that example covers
            // indices 10 until 12.
            val end = (pageSize * (x + 1)).let {
                if (it > data.size) data.size
                else it
            }

            pages.add(data.subList(start, end))
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHelper {
        val recyclerView =
            RecyclerView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(matchParent(), matchParent())
                layoutManager = GridLayoutManager(parent.context, column)
            }
        return ViewHelper(recyclerView)
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun onBindViewHolder(holder: ViewHelper, position: Int) {
        (holder.itemView as RecyclerView).adapter = MenuAdapter(pages[position])
    }

}
