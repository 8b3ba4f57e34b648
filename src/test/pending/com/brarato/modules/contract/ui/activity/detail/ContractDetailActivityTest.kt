package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.brarato.R
import com.brarato.modules.contract.ContractScreens.clickText
import com.brarato.modules.contract.ContractScreens.start
import com.brarato.modules.contract.ContractScreens.texts
import com.brarato.modules.contract.ContractScreens.waitUntil
import com.brarato.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ContractDetailActivityTest {

    private lateinit var store: Store

    @Before
    fun setUp() {
        store = start("FMCONPAY_R", "FMCONINFO_R", "FMCONINFO_M", "FMCON_D", "FMCONOUT_A", "FMCONRENEW_A",
            "FMCONRESET_A", "FMCONSETTLE_A", "FMCONSETTLE_P", "FMCONRFIRM_I")
    }

    // as QrCodeActivity starts it: the id only in the link's query
    private fun open(id: Int): ContractDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContractDetailActivity::class.java)
            .setData(Uri.parse("yxr://activity?contractId=$id"))
        val activity = Robolectric.buildActivity(ContractDetailActivity::class.java, intent).setup().get()
        waitUntil { activity.findViewById<View>(R.id.bottom_contract_info).visibility == View.VISIBLE }
        return activity
    }

    private fun pageTexts(activity: ContractDetailActivity, page: Int): List<String> {
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = page
        var shown = emptyList<String>()
        waitUntil { shown = texts(pager); shown.size > 3 }
        return shown
    }

    @Test
    fun detailShowsHeaderActionsAndEachTab() {
        val activity = open(101)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("阳光小区1栋101", "更多", "邀请绑定", "续租", "退租")))
        assertTrue(pageTexts(activity, 0).contains("2026-01-01 至 2026-12-31"))
        assertTrue(pageTexts(activity, 1).containsAll(listOf("待处理账单", "已完成账单", "已作废账单")))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_bill).visibility)
        assertTrue(pageTexts(activity, 2).contains("张三"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_save).visibility)
    }

    @Test
    fun deleteRemovesTheContract() {
        val activity = open(101)
        clickText(activity.findViewById(R.id.bottom_contract_info), "更多")
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(store.table("contracts").none { it.get("id").asInt == 101 })
    }

    @Test
    fun checkoutWithPayChecksPendingPayment() {
        val activity = open(102)
        clickText(activity.findViewById(R.id.bottom_contract_info), "退租")
        val sheet = ShadowDialog.getLatestDialog()
        waitUntil { texts(sheet.window!!.decorView).contains("¥1800.00") }
        clickText(sheet.window!!.decorView, "退房结账")
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView).contains("该合同有1笔抄表费用待审批"))
    }

    @Test
    fun checkoutWithoutPayChecksOutTheContract() {
        val activity = open(101)
        clickText(activity.findViewById(R.id.bottom_contract_info), "退租")
        val sheet = ShadowDialog.getLatestDialog()
        waitUntil { texts(sheet.window!!.decorView).contains("2") }
        clickText(sheet.window!!.decorView, "退房不结账")
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确认退租")
        waitUntil { store.byId("contracts", 101).get("status").asInt == 3 }
        waitUntil { texts(activity.window.decorView).contains("已退租(未结账)") }
        assertFalse(texts(activity.findViewById(R.id.bottom_contract_info)).contains("退租"))
    }
}
