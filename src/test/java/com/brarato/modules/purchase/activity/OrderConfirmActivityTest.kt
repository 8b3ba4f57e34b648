/*
 * Tests the order confirmation screen, built from services JSON shaped the way the shop hands it
 * over. The pay button follows the agreement checkbox. A new order is created and handed to the
 * checkout counter, and an existing unpaid order is shown instead of creating a new one. Each test
 * instance builds its store, data and activity in field order. Table edits inside a test therefore
 * land after the screen is built but before pay is pressed.
 */
package com.brarato.modules.purchase.activity

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.checkout_counter.ui.activity.CheckoutCounterActivity
import com.brarato.modules.purchase.Screens.dialog
import com.brarato.modules.purchase.Screens.waitUntil
import com.brarato.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class OrderConfirmActivityTest {

    private val store = TestServer.start()

    // 智能电表 for 1 year and 100 SMS, as the shop hands them over
    private val data = Store.gson.toJson(store.table("services").filter { it["type"].asInt == 6 || it["type"].asInt == 21 }
        .map { it.deepCopy().apply { addProperty("count", if (it["type"].asInt == 6) 1 else 100); addProperty("duration", 1) } })

    /**
     * setup() runs at construction, so the amount is computed from data before any test body runs.
     */
    private val activity = Robolectric.buildActivity(OrderConfirmActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity::class.java).putExtra("data", data)).setup().get()
    private val payBtn = activity.findViewById<TextView>(R.id.payBtn)

    @Test
    fun payWaitsForTheAgreement() {
        // The meter plus 100 SMS for one year totals 155.
        assertEquals("¥155.00", activity.findViewById<TextView>(R.id.amountTxt).text.toString())
        assertFalse(payBtn.isEnabled)
        // Checking and unchecking shows that the button follows the box both ways.
        activity.findViewById<CheckBox>(R.id.checkBtn).performClick()
        assertTrue(payBtn.isEnabled)
        activity.findViewById<CheckBox>(R.id.checkBtn).performClick()
        assertFalse(payBtn.isEnabled)
    }

    @Test
    fun newOrderGoesToTheCheckoutCounter() {
        // Setting every seeded order to status 3 leaves no unpaid order to block a new one.
        store.table("orders").forEach { it.addProperty("status", 3) }
        activity.findViewById<CheckBox>(R.id.checkBtn).performClick()
        payBtn.performClick()
        waitUntil { activity.isFinishing }
        val order = store.table("orders").last()
        // The new order is stored unpaid as status 1, with the 155 the screen showed.
        assertEquals(1, order["status"].asInt)
        assertEquals(155.0, order["payAmount"].asDouble, 0.001)
        // 100 SMS are shown as 数量：100个 in the order's detail
        assertEquals("100", order["services"].asJsonArray[1].asJsonObject["resourceSum"].asString)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CheckoutCounterActivity::class.java.name, next.component!!.className)
        // The counter receives the new order's id along with backFlag true.
        assertEquals(order["orderId"].asInt, next.getIntExtra("orderId", 0))
        assertTrue(next.getBooleanExtra("backFlag", false))
    }

    @Test
    fun anUnpaidOrderIsShownFirst() {
        activity.findViewById<CheckBox>(R.id.checkBtn).performClick()
        payBtn.performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        // Order 1 is still unpaid, so pay shows this dialog, and confirming it opens that order's
        // detail with id 1.
        assertEquals("您有一笔待支付的订单，请先完成支付或取消", dialog(confirm = true))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("orderId", 0))
        // Pay with an unpaid order pending must not add a row, so three is the table's size here.
        assertEquals(3, store.table("orders").size)
    }
}
