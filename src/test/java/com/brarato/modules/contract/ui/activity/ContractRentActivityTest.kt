/*
 * Tests ContractRentActivity, the move-out list, and its drop-down filters. listViews and
 * listOffering find a filter's ListView by an item it offers. narrows taps one position to remove
 * contract 103 (幸福公寓3号305) from the list and another to bring it back. The tests cover the deep
 * link, the rent-type filter, the department filter, the sign-type filter and the checkout-date
 * range.
 */
package com.brarato.modules.contract.ui.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.contract.ContractScreens.start
import com.brarato.modules.purchase.Screens.texts
import com.brarato.modules.purchase.Screens.waitUntil
import com.brarato.ui.activity.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ContractRentActivityTest {

    /**
     * Collects every ListView under the view, depth first.
     */
    private fun listViews(v: View): List<ListView> = when (v) {
        is ListView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { listViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    // the filter's list that offers [item]
    private fun listOffering(v: View, item: String) = listViews(v).first { lv -> (0 until lv.adapter.count).any { lv.adapter.getItem(it) == item } }

    // choosing the [out] item takes contract 103 out of the list, the [back] item brings it back
    private fun narrows(screen: View, item: String, out: Int, back: Int) {
        val list = listOffering(screen, item)
        // The positions are adapter indexes within the filter's list; no item view or row id is
        // passed.
        list.performItemClick(null, out, 0)
        waitUntil { !texts(screen).contains("幸福公寓3号305") }
        list.performItemClick(null, back, 0)
        waitUntil { texts(screen).contains("幸福公寓3号305") }
    }

    @Test
    fun moveOutLinkListsUnsettledContractsAndTheFilterReloads() {
        start("FMCON_R")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("yxr://app.example/ContractRentActivity"))
        val found = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)
        // The manifest resolves this link to ContractRentActivity.
        assertEquals(ContractRentActivity::class.java.name, found!!.activityInfo.name)

        val activity = Robolectric.buildActivity(ContractRentActivity::class.java, link).setup().get()
        val screen = activity.window.decorView
        waitUntil { texts(screen).contains("幸福公寓3号305") }
        // By default only unsettled contracts are listed, so 幸福公寓6号606 and 阳光小区1栋101 are absent.
        assertFalse(texts(screen).contains("幸福公寓6号606"))
        assertFalse(texts(screen).contains("阳光小区1栋101"))

        val rentType = listOffering(screen, "已结账")
        // Position 2 in the filter that offers 已结账 shows the settled 幸福公寓6号606 and hides
        // 幸福公寓3号305.
        rentType.performItemClick(null, 2, 0)
        waitUntil { texts(screen).contains("幸福公寓6号606") }
        assertFalse(texts(screen).contains("幸福公寓3号305"))
    }

    @Test
    fun departmentFilterListsTheServersDepartmentsAndNarrowsTheList() {
        TestServer.start()
        // This test starts from TestServer.start and startMain instead of granting permissions
        // through ContractScreens.
        startMain()
        val screen = Robolectric.buildActivity(ContractRentActivity::class.java).setup().get().window.decorView
        waitUntil { texts(screen).contains("幸福公寓3号305") }
        // In the department list that offers 西区门店, position 2 hides contract 103 and position 1
        // brings it back.
        narrows(screen, "西区门店", 2, 1)
    }

    @Test
    fun signTypeAndCheckoutDateFiltersNarrowTheList() {
        start("FMCON_R")
        val activity = Robolectric.buildActivity(ContractRentActivity::class.java).setup().get()
        val screen = activity.window.decorView
        waitUntil { texts(screen).contains("幸福公寓3号305") }
        // In the sign-type list that offers 电子, position 1 hides contract 103 and position 2
        // brings it back.
        narrows(screen, "电子", 1, 2)
        // 退租时间 from 2026-03-01: contract 103 checked out on 2026-02-28
        activity.findViewById<View>(R.id.tx_start_time).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, 2, 1) }.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // updateDate counts months from 0, so month 2 is March. Idling the main looper runs the
        // queued date callback before btn_sure applies the range.
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.btn_sure).performClick()
        waitUntil { !texts(screen).contains("幸福公寓3号305") }
    }
}
