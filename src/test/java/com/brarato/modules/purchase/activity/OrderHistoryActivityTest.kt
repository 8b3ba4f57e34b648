/*
 * Follows one path through purchased-service history. A detail screen built from service JSON
 * shows its status and opens history carrying the service type. A history row then opens its
 * order's detail. Each started intent is fed into the next screen by hand.
 */
package com.brarato.modules.purchase.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.find
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderHistoryActivityTest {

    @Test
    fun historyOfAServiceOpensItsOrders() {
        TestServer.start()
        val detail = Robolectric.buildActivity(PurchasedDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PurchasedDetailActivity::class.java)
                .putExtra("data", """{"type":5,"typeStr":"智能门锁","parentType":3,"useStatus":3,"startDate":"2025-06-01","endDate":"2026-06-01"}""")).setup().get()
        // useStatus 3 is drawn as 已失效.
        assertEquals("已失效", detail.findViewById<android.widget.TextView>(R.id.statusTxt).text.toString())
        detail.findViewById<android.view.View>(R.id.historyBtn).performClick()
        val intent = shadowOf(detail).nextStartedActivity
        // The history intent carries type 5 from the JSON.
        assertEquals(5, intent.getIntExtra("type", 0))

        val history = Robolectric.buildActivity(OrderHistoryActivity::class.java, intent).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recycler)
        // Rows arrive from the server asynchronously, so the list is polled until the 智能门锁 row
        // exists.
        waitUntil { find(list, "智能门锁") != null }
        clickText(list, "智能门锁")
        shadowOf(history).nextStartedActivity.let {
            assertEquals(2, it.getIntExtra("orderId", 0))
            // The default here is true, so the check passes only if backFlag is present and false.
            assertFalse(it.getBooleanExtra("backFlag", true))
        }
    }
}
