/*
 * Drives ContractDetailActivity under Robolectric against the Store that start returns, covering
 * header actions, the three tabs, delete, the 退租 sheet, the tenant and owner saves, delivery,
 * invite and settle. setUp builds a fresh store before each test, and some tests call start again
 * with other codes before they open anything. open builds the screen from a link the way a caller
 * would, page switches the ViewPager and waits for some text, and checkout drives the 退租 sheet.
 * The controller from the latest open is kept in opened so that close can take it through
 * teardown. Results are polled with waitUntil rather than read at once, and they are checked
 * against both the UI texts and the store's tables.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.brarato.R
import com.brarato.ff.Page
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.brarato.modules.billcenter.constant.RentFromWhereEnum
import com.brarato.modules.billcenter.ui.activity.BillDetailActivity
import com.brarato.modules.billcenter.ui.activity.BillRentActivity
import com.brarato.modules.contract.ContractScreens.start
import com.brarato.modules.contract_tenant.bean.TenantOptionData
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.find
import com.brarato.modules.purchase.Screens.texts
import com.brarato.modules.purchase.Screens.waitUntil
import com.brarato.server.Store
import com.brarato.ui.activity.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContractDetailActivityTest {

    /**
     * Reassigned by any test that calls start again. Tests read tables back from it, such as
     * contracts row 101, to check what the screen sent.
     */
    private lateinit var store: Store

    /**
     * Holds only the most recently opened controller. A second open, as in
     * inviteOpensTheBindingPageOncePerDay, overwrites it, so close then tears down only the later
     * screen.
     */
    private var opened: ActivityController<ContractDetailActivity>? = null

    // the tabs listen on the app-wide buses until their screen is gone
    @After
    fun close() {
        // The null-safe chain does nothing when no screen was opened. Otherwise it runs pause,
        // stop and destroy in lifecycle order.
        opened?.pause()?.stop()?.destroy()
    }

    @Before
    fun setUp() {
        // These codes back most tests here. ownerTabSavesTheOwner and
        // deliveryNeedsItsDateThenIsSaved call start again with their own codes, which replaces
        // this store.
        store = start("FMCONPAY_R", "FMCONINFO_R", "FMCONINFO_M", "FMCON_D", "FMCONOUT_A", "FMCONRENEW_A",
            "FMCONRESET_A", "FMCONSETTLE_A", "FMCONSETTLE_P", "FMCONRFIRM_I")
    }

    // as QrCodeActivity starts it: the id only in the link's query
    private fun open(id: Int, actions: Boolean = true): ContractDetailActivity {
        // The contract id is carried only in the data Uri's query and never as an extra, so the
        // screen must read contractId from the link.
        val intent = Intent(RuntimeEnvironment.getApplication(), ContractDetailActivity::class.java)
            .setData(Uri.parse("yxr://activity?contractId=$id"))
        // setup() takes the activity through create, start and resume. The controller is recorded
        // in opened before the activity is returned.
        val activity = Robolectric.buildActivity(ContractDetailActivity::class.java, intent).setup().also { opened = it }.get()
        // When actions is false the condition is true at once, so no wait happens. Contracts 104
        // and 107 are opened that way.
        waitUntil { !actions || activity.findViewById<View>(R.id.bottom_contract_info).visibility == View.VISIBLE }
        return activity
    }

    // the tab at [page], once it shows [text]
    private fun page(activity: ContractDetailActivity, page: Int, text: String): View {
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // Selecting the tab alone is not enough. Waiting for the text makes sure its content has
        // loaded before callers search the returned pager for views.
        pager.currentItem = page
        waitUntil { texts(pager).contains(text) }
        return pager
    }

    // 退租 sheet, once the unpaid bills are shown; its 退房结账 or 退房不结账 is pressed
    private fun checkout(activity: ContractDetailActivity, count: String, action: String) {
        clickText(activity.findViewById(R.id.bottom_contract_info), "退租")
        // The sheet is whatever dialog was shown most recently after the 退租 click.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The count is either a bill count such as "2" or an amount such as "¥1800.00". Waiting
        // for it means the unpaid bills are on the sheet before the action is pressed.
        waitUntil { texts(sheet).contains(count) }
        clickText(sheet, action)
    }

    @Test
    fun detailShowsHeaderActionsAndEachTab() {
        val activity = open(101)
        // containsAll passes whatever the order of the texts, as long as the address and all four
        // header actions are present.
        assertTrue(texts(activity.window.decorView).containsAll(listOf("阳光小区1栋101", "更多", "邀请绑定", "续租", "退租")))
        page(activity, 0, "2026-01-01 至 2026-12-31")
        val bills = page(activity, 1, "待处理账单")
        assertTrue(texts(bills).contains("已完成账单"))
        // bottom_bill is checked while the bills tab is selected. bottom_save is checked later, on
        // the tenant tab.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_bill).visibility)
        clickText(bills, "押金")
        val bill = shadowOf(activity).nextStartedActivity
        assertEquals(BillDetailActivity::class.java.name, bill.component!!.className)
        // Clicking the 押金 bill passes that bill's id, 501, as the paymentId extra.
        assertEquals(501, bill.getIntExtra("paymentId", 0))
        page(activity, 2, "张三")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_save).visibility)
    }

    @Test
    fun deleteRemovesTheContract() {
        val activity = open(101)
        clickText(activity.findViewById(R.id.bottom_contract_info), "更多")
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        // Confirming the alert finishes the screen with RESULT_OK, and contract 101 no longer
        // appears in the contracts table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(store.table("contracts").none { it.get("id").asInt == 101 })
    }

    @Test
    fun checkoutWithPayIsHeldByPendingPayment() {
        // For contract 102, paying at checkout is stopped by an alert about a pending
        // meter-reading fee, and no other screen is started.
        checkout(open(102), "¥1800.00", "退房结账")
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView).contains("该合同有1笔抄表费用待审批"))
    }

    @Test
    fun checkoutWithPayStartsBillRent() {
        val activity = open(101)
        // Contract 101 has 2 unpaid bills. Paying at checkout starts BillRentActivity with
        // contractId 101.
        checkout(activity, "2", "退房结账")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BillRentActivity::class.java.name, next.component!!.className)
        assertEquals(101, next.getIntExtra("contractId", 0))
    }

    @Test
    fun checkoutWithoutPayChecksOutTheContract() {
        val activity = open(101)
        checkout(activity, "2", "退房不结账")
        // The confirmation appears as the latest dialog once 退房不结账 is pressed.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        // Status 3 is the value the store holds after checkout without payment. The header then
        // shows 已退租(未结账), and 退租 disappears from the bottom bar.
        waitUntil { store.byId("contracts", 101).get("status").asInt == 3 }
        waitUntil { texts(activity.window.decorView).contains("已退租(未结账)") }
        assertFalse(texts(activity.findViewById(R.id.bottom_contract_info)).contains("退租"))
    }

    @Test
    fun tenantSaveRefusesABadIdNumber() {
        TenantOptionData.fill()
        val activity = open(101)
        (find(page(activity, 2, "110101199003074514"), "110101199003074514") as TextView).text = "110101199003074515"
        activity.findViewById<View>(R.id.bottom_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "您输入的身份证号有误，请核对后重新输入" }
        assertEquals("110101199003074514", store.byId("flatmates", 201).get("idNum").asString)
    }

    @Test
    fun tenantWithoutContactOpensAgainAfterASave() {
        TenantOptionData.fill()
        val activity = open(102)
        page(activity, 2, "李四")
        activity.findViewById<View>(R.id.bottom_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        // Destroys the first screen before the same contract is opened again. @After then tears
        // down the second one.
        close()
        // The test passes only if tenant 李四 loads again after a save that had no emergency
        // contact.
        page(open(102), 2, "李四")
    }

    @Test
    fun ownerTabSavesTheOwner() {
        // Replaces the store from setUp. Contract 104 is opened without waiting for the action
        // bar, and its tab 1 shows the owner.
        store = start("FLCONINFO_R", "FLCONINFO_M")
        val activity = open(104, false)
        (find(page(activity, 1, "赵业主"), "赵业主") as TextView).text = "钱业主"
        activity.findViewById<View>(R.id.bottom_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        // single fails unless exactly one contract_persons row belongs to contract 104.
        assertEquals("钱业主", store.table("contract_persons").single { it["contractId"].asInt == 104 }["firstName"].asString)
    }

    @Test
    fun deliveryNeedsItsDateThenIsSaved() {
        store = start("FLCONINFO_R", "ROOMITEMS_R")
        val pager = page(open(104, false), 2, "保存交割")
        clickText(pager, "保存交割")
        // Read right after the click with no wait, so the date check is expected to be
        // synchronous.
        assertEquals("请选择交割日期", ShadowToast.getTextOfLatestToast())
        clickText(pager, "交割日期")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the pending main-thread work from the date pick before 保存交割 is pressed again.
        ShadowLooper.idleMainLooper()
        clickText(pager, "保存交割")
        // deliveryStatus becomes 1 once the save goes through, and after that the save button is
        // no longer shown.
        waitUntil { store.byId("contracts", 104).get("deliveryStatus").asInt == 1 }
        waitUntil { !texts(pager).contains("保存交割") }
    }

    @Test
    fun inviteOpensTheBindingPageOncePerDay() {
        val activity = open(101)
        clickText(activity.findViewById(R.id.bottom_contract_info), "邀请绑定")
        val page = shadowOf(activity).nextStartedActivity
        // The invite opens a Flutter page: its url is the binding page and its params map carries
        // contractId 101.
        assertEquals(Page.BINDINGCONTRACT.url, page.getStringExtra("url"))
        assertEquals(101, (page.getSerializableExtra("params") as BoostFlutterActivity.SerializableMap).map["contractId"])
        // Setting canSendMsg to 1 on the stored contract makes the reopened screen label the
        // action 已邀绑定. Clicking it only shows a toast.
        store.byId("contracts", 101).addProperty("canSendMsg", 1)
        val again = open(101)
        clickText(again.findViewById(R.id.bottom_contract_info), "已邀绑定")
        assertEquals("今日已邀请", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settleOpensTheCheckoutToSettle() {
        val activity = open(103)
        clickText(activity.findViewById(R.id.bottom_contract_info), "结算")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BillRentActivity::class.java.name, next.component!!.className)
        // Settling contract 103 starts BillRentActivity with from set to RentFromWhereEnum.CHECK.
        assertEquals(RentFromWhereEnum.CHECK, next.getSerializableExtra("from"))
    }

    // a checked-out contract's settlement bill opens its detail
    @Test
    fun settlementBillOfACheckedOutContractOpens() {
        val activity = open(103)
        clickText(page(activity, 1, "退租结算"), "退租结算")
        // The settlement id is passed as the string "77", not as an int.
        assertEquals("77", shadowOf(activity).nextStartedActivity.getStringExtra("settleId"))
    }

    // the online contract waiting for its tenant shows that tenant
    @Test
    fun onlineContractShowsItsTenant() {
        page(open(107, false), 2, "周八")
        // Null means no toast was shown at all while contract 107 loaded.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    // as the program starts: with the permissions the server gives the main account
    @Test
    fun mainAccountSeesEveryTabAndAction() {
        startMain()
        val activity = open(101)
        // Passes once all four tab titles and all four header actions are shown.
        waitUntil { texts(activity.window.decorView).containsAll(listOf("合同", "账单", "承租方", "物业交割", "更多", "邀请绑定", "续租", "退租")) }
    }
}
