/*
 * Covers the settlement-approval list. The tests reach it from a deep link and check its two tabs'
 * rows and detail navigation. They also check the department and city pickers and the pending
 * tab's city filter. The UI tests poll the pager with find until rows appear. The last test calls
 * the list API through BaseHttpMethod and blocks on its first emission, checking the server-side
 * filters one at a time.
 */
package com.brarato.modules.settleapprove.ui.activity

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.brarato.R
import com.brarato.TestServer
import com.brarato.base.net.BaseHttpMethod
import com.brarato.modules.settleapprove.service.api.SettleApproveApi
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.find
import com.brarato.modules.purchase.Screens.waitUntil
import com.brarato.ui.activity.startMain
import com.brarato.ui.widget.CustomTitle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettleApproveListActivityTest {

    @Test
    fun tabsListTheirRowsAndARowOpensItsDetail() {
        TestServer.start()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("yxr://app.example/SettleApproveListActivity"))
        // Resolving the link through the package manager shows that the manifest routes it to this
        // activity.
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(SettleApproveListActivity::class.java.name, target)
        val activity = Robolectric.buildActivity(SettleApproveListActivity::class.java, link).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)

        waitUntil { find(pager, "和平小区1栋101-A") != null }
        // Row B on the first tab opens the detail with unRentId 2.
        clickText(pager, "和平小区1栋101-B")
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(SettleApproveDetailActivity::class.java.name, it.component!!.className)
            assertEquals(2, it.getIntExtra("unRentId", 0))
        }

        // Switching to the second page loads that tab's rows.
        pager.currentItem = 1
        waitUntil { find(pager, "长江公寓2单元302") != null && find(pager, "长江公寓2单元405") != null }
    }

    @Test
    fun departmentAndCityPickersListTheServersOptions() {
        TestServer.start()
        startMain()
        val activity = Robolectric.buildActivity(SettleApproveListActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        waitUntil { find(pager, "和平小区1栋101-A") != null && find(pager, "所属部门") != null }
        clickText(pager, "所属部门")
        assertTrue(find(pager, "东区门店") != null && find(pager, "西区门店") != null)
        val city = pager.findViewById<CustomTitle>(R.id.item_city)
        city.performClick()
        // Confirming the city dialog as opened accepts its default choice, which the assertion
        // expects to be 上海.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_sure).performClick()
        assertEquals("上海", city.getTipTxt().text.toString())
    }

    @Test
    fun pendingTabsCityNarrowsTheList() {
        TestServer.start()
        startMain()
        val activity = Robolectric.buildActivity(SettleApproveListActivity::class.java).setup().get()
        // fragments[0] is the first tab's page, so lookups stay inside it.
        val page = activity.supportFragmentManager.fragments[0].requireView()
        waitUntil { find(page, "和平小区1栋101-A") != null && find(page, "筛选") != null }
        clickText(page, "筛选")
        page.findViewById<CustomTitle>(R.id.item_city).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_sure).performClick() // 上海: no pending row
        page.findViewById<Button>(R.id.btn_sure).performClick()
        // Once the 上海 filter is applied, both pending rows must be gone.
        waitUntil { find(page, "和平小区1栋101-A") == null && find(page, "和平小区1栋101-B") == null }
    }

    @Test
    fun eachFilterNarrowsTheListOnTheServer() {
        TestServer.start()
        // the list's own call, as the approved tab sends it with one filter chosen
        fun rows(vararg filter: Pair<String, Any>) = BaseHttpMethod.getInstance().create(SettleApproveApi::class.java)
            .getUnRentApproveList(mutableMapOf<String, Any>("verifyFlag" to 1, *filter)).blockingFirst().data
        // With verifyFlag 1 and no filter, rows 4 and 3 come back in that order.
        assertEquals(listOf(4, 3), rows().map { it.unrentId })
        assertEquals(listOf(3), rows("approvalEmployeeId" to 1).map { it.unrentId })
        // The start bound keeps row 4 and the end bound keeps row 3, so the two approvals fall on
        // opposite sides of these bounds.
        assertEquals(listOf(4), rows("approvalTimeStart" to "2026-01-01").map { it.unrentId })
        assertEquals(listOf(3), rows("approvalTimeEnd" to "2025-12-31").map { it.unrentId })
        // cityId is sent as a string code and keeps only row 4.
        assertEquals(listOf(4), rows("cityId" to "310100").map { it.unrentId })
        assertEquals(listOf(3), rows("departmentId" to 1).map { it.unrentId })
        // Filtering by employeeId 2 leaves one row, whose unrentEmployee is 李专员.
        assertEquals(listOf("李专员"), rows("employeeId" to 2).map { it.unrentEmployee })
    }
}
