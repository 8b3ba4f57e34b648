/*
 * Exercises BillRentActivity's checkout settlement for contract 101, with FMCONSETTLE_P and
 * FMCONSETTLE_A granted. An AddBillActivity host launches the screen through actionStartForResult,
 * whose callback sets returned. The test captures the intent the host started and builds the
 * activity under test from it. texts lays the list out and gathers its strings. With it, the tests
 * check the items and totals, add an item, or submit, and then read the contract and bills from
 * the store or open the new bill's detail screen.
 */
package com.brarato.modules.billcenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.constant.RentFromWhereEnum
import com.brarato.modules.contract.ContractScreens
import com.brarato.modules.purchase.Screens
import com.brarato.service.entity.litepal.IdentifiableModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillRentActivityTest {
    private val store = ContractScreens.start("FMCONSETTLE_P", "FMCONSETTLE_A")
    private val host = Robolectric.buildActivity(AddBillActivity::class.java).setup().get()
    /**
     * Only the callback passed to actionStartForResult sets this flag; the first test fires that
     * callback by replaying a result to the host.
     */
    private var returned = false
    private val intent = run {
        BillRentActivity.actionStartForResult(host, 101, 1, RentFromWhereEnum.RENT_CHECK) { returned = true }
        // The captured intent carries what actionStartForResult put into it, so the screen is
        // built with the same extras the host would send.
        shadowOf(host).nextStartedActivity
    }
    private val activity = Robolectric.buildActivity(BillRentActivity::class.java, intent).setup().get()
    private val list: RecyclerView = activity.findViewById(R.id.recyclerView)

    private fun texts(): List<String> {
        // The list is laid out only after it has rows. The 12000-pixel height binds every row
        // before Screens.texts reads them.
        Screens.waitUntil { list.adapter!!.itemCount > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 480, 12000)
        return Screens.texts(list)
    }

    @Test
    fun submittingTheCheckoutSettlesTheContractAndItsBills() {
        val shown = texts()
        // The checkout shows rent +5000.00 and a deposit refund of -2500.00 among its items, with
        // +7550.00 as the total.
        assertTrue(shown.containsAll(listOf("房租", "+5000.00", "退押金", "-2500.00", "+7550.00")))

        Screens.clickText(activity.findViewById(R.id.bottom), "提交")
        Screens.waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // After submitting, contract 101 has btnPay 0, status 3 and awayStatus 2, and bill 502 has
        // status 1.
        assertEquals(0, store.byId("contracts", 101).get("btnPay").asInt)
        assertEquals(3, store.byId("contracts", 101).get("status").asInt)
        assertEquals(2, store.byId("contracts", 101).get("awayStatus").asInt)
        assertEquals(1, store.byId("bills", 502).get("status").asInt)
        // The settlement bill is taken as the last row of bills, which relies on submitting
        // appending it there; its payment is 5050.0.
        val settle = store.table("bills").last()
        assertEquals(5050.0, settle.get("payment").asDouble, 0.0)
        // Replaying RESULT_OK for the captured intent to the host is what runs the callback and
        // sets returned.
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, null)
        assertTrue(returned)
    }

    @Test
    fun anItemIsAddedOnlyWithItsAmount() {
        // Offers "水费", with option id 3, in the add dialog's fee list.
        UserManager.putOptions(UserManager.BILL, false, listOf(IdentifiableModel(3, "水费")))
        texts()
        Screens.clickText(activity.findViewById(R.id.bottom), "添加费用")
        val dialog = ShadowDialog.getLatestDialog()
        // Pressing 确定 with no amount shows the toast "请填写金额", keeps the dialog open and adds
        // nothing to the list.
        Screens.clickText(dialog.window!!.decorView, "确定")

        assertEquals("请填写金额", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertTrue("水费" !in texts())

        val items: RecyclerView = dialog.findViewById(R.id.recyclerView_dialog_rent)
        items.measure(0, 0)
        items.layout(0, 0, 480, 2000)
        // The amount field is in the last row of the dialog's list; the list is laid out 2000
        // pixels tall first so that row is bound.
        items.findViewHolderForAdapterPosition(items.adapter!!.itemCount - 1)!!.itemView
            .findViewById<EditText>(R.id.valueTxt).setText("80")
        Screens.clickText(dialog.window!!.decorView, "确定")
        // The 80 is added to the total: +7550.00 plus 80 shows as +7630.00.
        assertTrue(texts().containsAll(listOf("水费", "+80.00", "+7630.00")))
    }

    @Test
    fun theSettlementBillShowsItsItemsAndRemark() {
        texts()
        (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.elementValue) }.filterIsInstance<EditText>()
            .single { it.hint == "退租或支付等相关信息可以在这里备注哦~" }.setText("钥匙已交回")
        Screens.clickText(activity.findViewById(R.id.bottom), "提交")
        Screens.waitUntil { activity.isFinishing }
        // Opens the detail screen for the id of the last bill, which is the settlement just
        // submitted.
        val bill = Robolectric.buildActivity(BillDetailActivity::class.java, Intent(host, BillDetailActivity::class.java)
            .putExtra("paymentId", store.table("bills").last()["id"].asInt)).setup().get()
        val rows: RecyclerView = bill.findViewById(R.id.recyclerView)
        // The layout call is inside the wait, so rows bound after the data arrives are laid out
        // again on each check.
        Screens.waitUntil { rows.layout(0, 0, 480, 12000); Screens.texts(rows).containsAll(listOf("钥匙已交回", "房租", "退押金")) }
    }
}
