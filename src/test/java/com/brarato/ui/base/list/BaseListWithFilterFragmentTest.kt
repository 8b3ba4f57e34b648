package com.brarato.ui.base.list

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.filter.DropDownMenu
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
        override fun getContentObservable(map: MutableMap<String, Any>): Observable<List<Int>> {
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
        override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>) = false
        override fun addDefaultDecoration() = false
        override fun isNeedRefreshByPosition() = false
    }

    @Test
    fun pagesUntilShortPage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val rows = Rows()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, rows).commitNow()
        val list = rows.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun settle() { repeat(3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        settle()
        assertEquals(20, (list.adapter as BaseQuickAdapter<*, *>).data.size)
        repeat(3) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            settle()
        }
        assertEquals(45, (list.adapter as BaseQuickAdapter<*, *>).data.size)
        assertEquals(listOf(1, 2, 3), rows.asked.map { it["page"] })
    }
}
