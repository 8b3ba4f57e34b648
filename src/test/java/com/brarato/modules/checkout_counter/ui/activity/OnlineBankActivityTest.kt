/*
 * Tests OnlineBankActivity, the bank-transfer form for order 1's 3980.0. The screen is built with
 * backFlag false, as when the counter was opened from the order list. Both tests first wait for
 * the bottom buttons and the payee "示例科技有限公司" to show. One test submits an empty form and checks
 * that nothing reached the transfers table. The other fills the editable fields and checks the
 * stored transfer, the next screen and the order's new payType.
 */
package com.brarato.modules.checkout_counter.ui.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.purchase.activity.OrderDetailActivity
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.dialog
import com.brarato.modules.purchase.Screens.find
import com.brarato.modules.purchase.Screens.waitUntil
import com.brarato.ui.activity.texts
import com.brarato.ui.widget.BottomButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnlineBankActivityTest {

    private val store = TestServer.start()
    private val activity = Robolectric.buildActivity(OnlineBankActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), OnlineBankActivity::class.java)
            .putExtra("amount", 3980.0).putExtra("orderId", 1).putExtra("createTime", "2026-12-17 10:00:00")
            // as the counter opened from the order list passes it on
            .putExtra("backFlag", false)).setup().get()
    /**
     * The texts extension imported from com.brarato.ui.activity reads this BottomButton's button
     * labels.
     */
    private val bottom = activity.findViewById<BottomButton>(R.id.bottomBtn)
    private val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun emptyRemittanceIsNotSent() {
        waitUntil { bottom.visibility == View.VISIBLE && find(list, "示例科技有限公司") != null }
        // Exactly two buttons, in this order.
        assertEquals(listOf("联系客服", "提交"), bottom.texts())
        clickText(bottom, "提交")
        // The missing payer name is reported by a toast, and the transfers table stays empty.
        assertEquals("请填写付款方户名", ShadowToast.getTextOfLatestToast())
        assertTrue(store.table("transfers").isEmpty())
        clickText(bottom, "联系客服")
        // 联系客服 opens a dialog whose message starts with "客服电话".
        assertTrue(dialog().startsWith("客服电话"))
    }

    @Test
    fun remittanceIsStoredAsSubmittedNotPaid() {
        waitUntil { bottom.visibility == View.VISIBLE && find(list, "示例科技有限公司") != null }
        // edits walks the view tree depth first and collects EditTexts in layout order.
        fun edits(v: View): List<EditText> = if (v is EditText) listOf(v) else if (v is ViewGroup)
            (0 until v.childCount).flatMap { edits(v.getChildAt(it)) } else emptyList()
        // Only focusable fields are filled, so read-only ones are skipped. zip pairs the first two
        // with the name and the account number and ignores any further fields.
        edits(list).filter { it.isFocusable }.zip(listOf("张三", "6222020000001111")).forEach { (e, t) -> e.setText(t) }
        clickText(bottom, "提交")
        waitUntil { activity.isFinishing }
        // single also checks that exactly one transfer was stored; its status is "submitted".
        assertEquals("submitted", store.table("transfers").single()["status"].asString)
        assertEquals("6222020000001111", store.table("transfers").single()["payAccount"].asString)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        // leaving the detail goes back to the list below, not to a second list
        assertFalse(detail.getBooleanExtra("backFlag", true))
        // The order's status stays 1, because submitting a transfer does not mark the order as
        // paid.
        assertEquals(1, store.byId("orders", 1, "orderId")["status"].asInt)
        // the order now reads as a transfer: its detail shows the account, the counter locks the channel
        assertEquals(3, store.byId("orders", 1, "orderId")["payType"].asInt)
    }
}
