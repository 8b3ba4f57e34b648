/*
 * Checks how the order detail screen draws an order and where back leads, depending on the
 * backFlag extra. The server starts in init, before open builds any activity.
 */
package com.brarato.modules.purchase.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {

    init {
        TestServer.start()
    }

    /**
     * open adds backFlag only when flags are given. With several, the last one put wins, and with
     * none the extra is absent.
     */
    private fun open(orderId: Int, vararg flag: Boolean) = Robolectric.buildActivity(OrderDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("orderId", orderId)
            .apply { flag.forEach { putExtra("backFlag", it) } }).setup().get()

    private fun OrderDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun unpaidOrderBacksToTheOrderList() {
        val activity = open(1)
        waitUntil { activity.text(R.id.statusTxt) == "待支付" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.payBtn).visibility)
        // Unpaid order 1 shows its pay button and a total of 3980.
        assertEquals("实付 ¥3980.00", activity.text(R.id.totalTxt))
        // With no backFlag, back from an unpaid order starts the order list.
        activity.onBackPressed()
        assertEquals(OrderListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun paidOrderOpenedWithoutBackFlag() {
        val activity = open(2, false)
        waitUntil { activity.text(R.id.statusTxt) == "已支付" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.payBtn).visibility)
        activity.onBackPressed()
        // With backFlag false, back from a paid order starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
