/*
 * Drives BaseListWithFilterFragment through Rows, a subclass that serves the numbers 1 to 45 in
 * pages. It checks that paging stops after a short page, and that a filter change writes its key
 * into the request map and reloads page 1. Rows records a copy of every request map it receives.
 * `start()` hosts the fragment in an AppCompatActivity. `settle()` idles the main looper with
 * short sleeps between rounds, so content results and layout run.
 */
package com.brarato.ui.base.list

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.ext.filterMap
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.filter.elements.ListFilterView
import android.widget.ListView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BaseListWithFilterFragmentTest {

    class Rows : BaseListWithFilterFragment<List<Int>, Int>() {
        val asked = mutableListOf<Map<String, Any>>()
        /**
         * Pages are 1-based. With size 20, page 3 drops 40 numbers and returns 41 to 45, fewer
         * than the size, which is where paging must stop.
         */
        override fun getContentObservable(map: MutableMap<String, Any>): Observable<List<Int>> {
            // Stores a copy, so each entry keeps that request's values even if the fragment later
            // changes the map it passed.
            asked.add(HashMap(map))
            val page = map["page"] as Int
            val size = map["size"] as Int
            return Observable.just((1..45).drop((page - 1) * size).take(size))
        }
        override fun getObservableResponseList(t: List<Int>) = t
        override fun getContentAdapter() = object : BaseQuickAdapter<Int, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            override fun convert(helper: BaseViewHolder, item: Int) {
                helper.setText(android.R.id.text1, item.toString())
            }
        }
        override fun onItemClickListener(adapter: BaseQuickAdapter<Int, BaseViewHolder>, view: View, position: Int) {}
        /**
         * One list filter with options a and b plus a leading "all" entry, so positions are 0 =
         * all, 1 = a, 2 = b. A picked option becomes `{"sort": option}`, `filterMap` merges it
         * into the request map, and `onRefresh` reloads.
         */
        override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
            DropDownMenuHelper.createInstance(dropDownMenu)
                    .addFilterView(ListFilterView.createInstance(activityContext(), 0).setOptions(listOf("a", "b"))
                            .setNeedAll(true).setValueToServer { mapOf("sort" to it) }.build())
                    .valueChange {
                        requestMap.filterMap(it)
                        onRefresh()
                    }.build()
            return true
        }
        override fun addDefaultDecoration() = false
        override fun isNeedRefreshByPosition() = false
    }

    private val rows = Rows()

    private fun settle() = repeat(3) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    private fun start(): RecyclerView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // `commitNow` creates the view at once, so `settle()` and `requireView()` can follow
        // directly.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, rows).commitNow()
        settle()
        return rows.requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun pagesUntilShortPage() {
        val list = start()
        // The first page holds 20 rows.
        assertEquals(20, (list.adapter as BaseQuickAdapter<*, *>).data.size)
        repeat(3) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            // Lays the list out after scrolling, so the last row is bound and the adapter's
            // load-more can ask for the next page.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            settle()
        }
        // 20 + 20 + 5 = 45 rows.
        assertEquals(45, (list.adapter as BaseQuickAdapter<*, *>).data.size)
        assertEquals(listOf(1, 2, 3), rows.asked.map { it["page"] })
    }

    @Test
    fun filterChangeReplacesKeysAndReloadsFirstPage() {
        start()
        val options = rows.requireView().findViewById<ListView>(R.id.filterList)
        shadowOf(options).performItemClick(2)
        settle()
        // Picking "b" sets sort and resets page to 1, keeping size 20.
        assertEquals(mapOf("page" to 1, "size" to 20, "sort" to "b"), rows.asked.last())
        shadowOf(options).performItemClick(0)
        settle()
        // Picking "all" removes the sort key entirely rather than leaving an empty value.
        assertEquals(mapOf("page" to 1, "size" to 20), rows.asked.last())
    }
}
