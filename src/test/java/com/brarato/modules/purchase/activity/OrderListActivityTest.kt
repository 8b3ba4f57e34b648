/*
 * Tests the order list pager. One test cancels an unpaid order through its dialog, and the other
 * checks which screen each part of a row opens. The store and activity are built per test in field
 * order. next reads the shadow's queue of started intents, so each call consumes one.
 */
package com.brarato.modules.purchase.activity

import androidx.viewpager.widget.ViewPager
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.checkout_counter.ui.activity.CheckoutCounterActivity
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.dialog
import com.brarato.modules.purchase.Screens.find
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderListActivityTest {

    private val store = TestServer.start()
    private val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
    private val pager = activity.findViewById<ViewPager>(R.id.viewPager)

    private fun next() = shadowOf(activity).nextStartedActivity

    @Test
    fun cancelAnUnpaidOrder() {
        waitUntil { find(pager, "取消订单") != null }
        clickText(pager, "取消订单")
        assertEquals("确认取消订单？(ಥ _ ಥ)", dialog(confirm = true))
        // Order 1 is looked up by orderId. Waiting for both the status change and a toast keeps
        // the toast from being read before the cancel response.
        waitUntil { store.byId("orders", 1, "orderId")["status"].asInt == 3 && ShadowToast.getTextOfLatestToast() != null }
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rowsOpenTheirScreens() {
        waitUntil { find(pager, "去支付") != null && find(pager, "智能门锁") != null }
        clickText(pager, "去支付")
        next().let {
            assertEquals(CheckoutCounterActivity::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("orderId", 0))
        }
        // Clicking order 2's time text opens its detail with backFlag false.
        clickText(pager, "2026-11-20 09:30:00")
        next().let {
            assertEquals(OrderDetailActivity::class.java.name, it.component!!.className)
            assertEquals(2, it.getIntExtra("orderId", 0))
            assertFalse(it.getBooleanExtra("backFlag", true))
        }
        // 房源管理 on a row opens the purchased service's detail.
        clickText(pager, "房源管理")
        assertEquals(PurchasedDetailActivity::class.java.name, next().component!!.className)
    }
}
