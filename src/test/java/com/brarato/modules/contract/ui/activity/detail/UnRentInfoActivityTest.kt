/*
 * Tests UnRentInfoActivity for contracts that are waiting for confirmation. open passes contractId
 * and any extra int extras, then waits until txt_address has text, which marks the load as
 * finished. With conType 5 the apartment bar's 通过 sets approval 107 to status 5. The tenant bar of
 * contract 105 can cancel the invite, which removes its approval and returns RESULT_OK. It can
 * also resend the invite, which sets restHour to 48.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UnRentInfoActivityTest {

    private fun open(contractId: Int, vararg extra: Pair<String, Int>): UnRentInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UnRentInfoActivity::class.java).putExtra("contractId", contractId)
        // Each pair becomes an int extra, for example "conType" to 5.
        extra.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(UnRentInfoActivity::class.java, intent).setup().get().also { a ->
            Screens.waitUntil { a.findViewById<TextView>(R.id.txt_address).text.isNotEmpty() }
        }
    }

    @Test
    fun approvingPassesTheContract() {
        val store = ContractScreens.start("FMCONREVIEW_A")
        val activity = open(107, "conType" to 5)
        assertEquals("待公寓确认", activity.findViewById<TextView>(R.id.txt_status).text.toString())
        val bar = activity.findViewById<View>(R.id.bottom_apartment)
        // 驳回 is in the bar but not shown here. find's !! fails the test if the view is missing
        // altogether.
        assertFalse(Screens.find(bar, "驳回")!!.isShown)
        Screens.clickText(bar, "通过")
        Screens.waitUntil { activity.isFinishing }
        // Approvals are looked up by the contract id, 107.
        assertEquals(5, store.byId("approvals", 107).get("status").asInt)
    }

    // as QrCodeActivity starts it for an online contract
    @Test
    fun cancellingTheInviteDropsTheWaitingContract() {
        val store = ContractScreens.start("FMCONRFIRM_D")
        val activity = open(105)
        assertEquals("待租客确认", activity.findViewById<TextView>(R.id.txt_status).text.toString())
        Screens.clickText(activity.findViewById(R.id.bottom_tenant), "取消")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(Screens.texts(dialog).contains("是否确认取消邀请？"))
        Screens.clickText(dialog, "确定")
        Screens.waitUntil { activity.isFinishing }
        // After the cancel is confirmed, no approval refers to contract 105.
        assertTrue(store.table("approvals").none { it.get("contractId").asInt == 105 })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun resendingTheInviteRestartsItsClock() {
        val store = ContractScreens.start("FMCONRFIRM_D")
        val activity = open(105)
        Screens.clickText(activity.findViewById(R.id.bottom_tenant), "重新发送")
        Screens.clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        Screens.waitUntil { activity.isFinishing }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast())
        // single fails unless exactly one approval remains for contract 105. After the resend its
        // restHour is 48.
        assertEquals(48, store.table("approvals").single { it.get("contractId").asInt == 105 }.get("restHour").asInt)
    }
}
