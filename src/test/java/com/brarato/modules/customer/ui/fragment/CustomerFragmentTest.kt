/*
 * Tests the customer tab of the main screen against the test server. The tab must list only public
 * customers and open the detail screen for a tapped row. After a customer on page two is
 * converted, every other customer must still appear exactly once. The second test drives the
 * detail screen by hand: it pauses the main activity, finishes the detail, feeds the result back
 * and then resumes, so the list reloads as it would on a real return.
 */
package com.brarato.modules.customer.ui.fragment

import android.widget.Button
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.customer.ui.activity.WithLookDetailActivity
import com.brarato.modules.customer.ui.adapter.CustomerAdapter
import com.brarato.ui.activity.MainActivity
import com.brarato.ui.activity.idleUntil
import com.brarato.ui.activity.startMain
import com.brarato.ui.activity.texts
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CustomerFragmentTest {

    @Test
    fun customersTabListsThePublicCustomersAndOpensOne() {
        TestServer.start()
        val main = startMain()
        main.findViewById<RadioButton>(R.id.tab_customer).performClick()
        val fragment = main.supportFragmentManager.fragments.first { it is CustomerFragment }
        idleUntil { "李四" in fragment.requireView().texts() }
        val texts = fragment.requireView().texts()
        // Only ids 4 (赵六) and 2 (李四) are public in the seed, and they are listed by descending id.
        assertEquals(listOf("赵六", "李四"), texts.filter { it in listOf("张三", "李四", "赵六", "孙七") })

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Position 1 is 李四 with id 2, which is the customerId the started intent must carry.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(WithLookDetailActivity::class.java.name, started.component?.className)
        assertEquals(2, started.getIntExtra("customerId", 0))
        // Opening a customer must leave the main screen running.
        assertFalse(main.isFinishing)
    }

    @Test
    @Config(qualifiers = "h5000dp")
    fun convertingAPageTwoCustomerLeavesEachCustomerOnce() {
        val store = TestServer.start()
        // 23 public customers: ids 26..6, then 4 and 2
        (6..26).forEach { id -> store.table("customers").add(JsonObject().apply { addProperty("id", id); addProperty("recourceType", 2) }) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Waiting for at least three fragments lets the main screen attach its tabs before the
        // customer tab is clicked.
        idleUntil { main.supportFragmentManager.fragments.size >= 3 }
        main.findViewById<RadioButton>(R.id.tab_customer).performClick()
        val fragment = main.supportFragmentManager.fragments.first { it is CustomerFragment }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as CustomerAdapter
        idleUntil { adapter.data.size == 23 }

        list.findViewHolderForAdapterPosition(21)!!.itemView.performClick() // 赵六 (id 4), on page 2
        // The list starts the detail for a result, so its intent is taken from the for-result
        // queue and later answered with receiveResult.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        // Main stays paused while the detail is in front and is resumed only after the result is
        // delivered.
        controller.pause()
        val detail = Robolectric.buildActivity(WithLookDetailActivity::class.java, started).setup().get()
        // For a public customer the give-up button reads 转为私客, and pressing it converts the
        // customer.
        idleUntil { detail.findViewById<Button>(R.id.btn_give_up).text == "转为私客" }
        detail.findViewById<Button>(R.id.btn_give_up).performClick()
        idleUntil { detail.isFinishing }
        shadowOf(main).receiveResult(started, shadowOf(detail).resultCode, null)
        controller.resume()
        // Besides id 4 being gone, the end marker must show, so both pages have been fetched
        // again.
        idleUntil { adapter.data.none { it.id == 4 } && "没有更多了" in list.texts() }
        // The expected ids are 26 down to 6 and then 2, which is 22 rows with no id from page one
        // repeated on page two.
        assertEquals((26 downTo 6) + 2, adapter.data.map { it.id })
    }
}
