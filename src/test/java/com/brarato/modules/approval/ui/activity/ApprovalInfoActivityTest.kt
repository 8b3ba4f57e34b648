/*
 * Drives ApprovalInfoActivity for approval 1 under Robolectric, after ContractScreens.start has
 * set up the test server and granted FMCONREVIEW_A and FMCONREVIEW_B. The store and the activity
 * are instance fields, and JUnit creates a new instance for each test, so every test starts from a
 * fresh server and screen. The confirm helper taps a bottom button, checks the prompt in the
 * dialog that opens, and answers it. Each test then reads approval 1 back from the store to see
 * whether the decision reached it.
 */
package com.brarato.modules.approval.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.modules.contract.ContractScreens
import com.brarato.modules.purchase.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ApprovalInfoActivityTest {
    private val store = ContractScreens.start("FMCONREVIEW_A", "FMCONREVIEW_B")
    /**
     * This field is declared after store and field initializers run in order, so the server exists
     * before the screen loads. The field is assigned only after the list has at least one row.
     */
    private val activity: ApprovalInfoActivity = run {
        val intent = Intent(RuntimeEnvironment.getApplication(), ApprovalInfoActivity::class.java)
            .putExtra("approvalId", 1).putExtra("status", 1).putExtra("reviewUserName", "李经理")
        Robolectric.buildActivity(ApprovalInfoActivity::class.java, intent).setup().get().also { a ->
            Screens.waitUntil { a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 0 }
        }
    }

    private fun confirm(button: String, message: String, answer: String) {
        Screens.clickText(activity.findViewById(R.id.bottom), button)
        // The latest dialog is the one the button just opened; its decor view holds both the
        // message and the answer buttons.
        val dialog: View = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(Screens.texts(dialog).contains(message))
        Screens.clickText(dialog, answer)
    }

    @Test
    fun approvingAfterConfirmPassesTheApprovalWithItsRemark() {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Laying the list out 8000 pixels tall gives every row a bound view holder, so the lookup
        // two lines below finds the row it needs.
        list.measure(0, 0)
        list.layout(0, 0, 480, 8000)
        // The remark field sits in the second-to-last row; with 6 rows, for example, that is
        // adapter position 4.
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 2)!!.itemView
            .findViewById<EditText>(R.id.elementValue).setText("资料齐全")
        confirm("通过", "确认该审批通过？", "确认")
        Screens.waitUntil { activity.isFinishing }

        // Approving moves the status from 1 to 5 and stores the typed text as reviewDesc.
        assertEquals(5, store.byId("approvals", 1).get("status").asInt)
        assertEquals("资料齐全", store.byId("approvals", 1).get("reviewDesc").asString)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun cancellingTheRejectConfirmKeepsItPending() {
        confirm("驳回", "确认该审批驳回？", "取消")

        // Answering 取消 leaves the stored status at 1 and keeps the screen open.
        assertEquals(1, store.byId("approvals", 1).get("status").asInt)
        assertFalse(activity.isFinishing)
    }
}
