/*
 * Checks BillDetailActivity's void, revoke and remark actions on bills 502 and 503 of a fresh test
 * server. open builds the screen for a payment id and returns only after the list shows "账单备注".
 * Each test then presses a button or a row, answers any confirm dialog through Screens.dialog, and
 * reads the bill back from the store. The h3000dp qualifier makes the screen 3000dp tall, so more
 * of the list is laid out at once.
 */
package com.brarato.modules.billcenter.ui.activity

import android.app.Activity
import android.content.Intent
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.RemarkActivity
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.dialog
import com.brarato.modules.purchase.Screens.texts
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class BillDetailActivityTest {

    private val store = TestServer.start()

    private fun open(id: Int): BillDetailActivity = Robolectric.buildActivity(BillDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BillDetailActivity::class.java).putExtra("paymentId", id))
        .setup().get().also { a -> waitUntil { "账单备注" in texts(a.findViewById(R.id.recyclerView)) } }

    @Test
    fun voidingATodoBillShowsItsVoidRecord() {
        val activity = open(502)
        // Voiding asks "确认作废该账单？". Once confirmed, the list gains an "作废信息" section and bill 502's
        // status becomes 6.
        activity.findViewById<android.view.View>(R.id.voidBtn).performClick()
        assertEquals("确认作废该账单？", dialog(confirm = true))
        waitUntil { "作废信息" in texts(activity.findViewById(R.id.recyclerView)) }
        assertEquals(6, store.byId("bills", 502)["status"].asInt)
    }

    @Test
    fun revokingADoneBillMakesItTodoAgain() {
        val activity = open(503)
        activity.findViewById<android.view.View>(R.id.revokeBtn).performClick()
        dialog(confirm = true)
        // Revoking bill 503 is checked only in the store, where its status returns to 2.
        waitUntil { store.byId("bills", 503)["status"].asInt == 2 }
    }

    @Test
    fun editedRemarkIsSaved() {
        val activity = open(502)
        clickText(activity.findViewById(R.id.recyclerView), "三月租金")
        // Tapping the remark row starts RemarkActivity for a result and passes it the current
        // remark. The test then replays RESULT_OK with the new text, as if that screen had
        // returned it.
        val edit = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RemarkActivity::class.java.name, edit.intent.component!!.className)
        assertEquals("三月租金", edit.intent.getStringExtra("remark"))
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("remark", "已沟通"))
        // The saved remark lands on the row with id 502 in the billInfo table, not in the bills
        // table that the other tests read.
        waitUntil { store.table("billInfo").first { it["id"].asInt == 502 }["remark"].asString == "已沟通" }
        waitUntil { "已沟通" in texts(activity.findViewById(R.id.recyclerView)) }
        // After the remark is saved, the remind button is shown.
        assertTrue(activity.findViewById<android.view.View>(R.id.remindBtn).isShown)
    }
}
