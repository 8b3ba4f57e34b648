package com.brarato.modules.settleapprove.ui.activity

import android.content.Intent
import android.net.Uri
import androidx.viewpager.widget.ViewPager
import com.brarato.R
import com.brarato.TestServer
import com.brarato.base.net.BaseHttpMethod
import com.brarato.modules.settleapprove.service.api.SettleApproveApi
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.find
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettleApproveListActivityTest {

    @Test
    fun tabsListTheirRowsAndARowOpensItsDetail() {
        TestServer.start()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("yxr://app.example/SettleApproveListActivity"))
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(SettleApproveListActivity::class.java.name, target)
        val activity = Robolectric.buildActivity(SettleApproveListActivity::class.java, link).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)

        waitUntil { find(pager, "和平小区1栋101-A") != null }
        clickText(pager, "和平小区1栋101-B")
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(SettleApproveDetailActivity::class.java.name, it.component!!.className)
            assertEquals(2, it.getIntExtra("unRentId", 0))
        }

        pager.currentItem = 1
        waitUntil { find(pager, "长江公寓2单元302") != null && find(pager, "长江公寓2单元405") != null }
    }

    @Test
    fun eachFilterNarrowsTheListOnTheServer() {
        TestServer.start()
        // the list's own call, as the approved tab sends it with one filter chosen
        fun rows(vararg filter: Pair<String, Any>) = BaseHttpMethod.getInstance().create(SettleApproveApi::class.java)
            .getUnRentApproveList(mutableMapOf<String, Any>("verifyFlag" to 1, *filter)).blockingFirst().data
        assertEquals(listOf(4, 3), rows().map { it.unrentId })
        assertEquals(listOf(3), rows("approvalEmployeeId" to 1).map { it.unrentId })
        assertEquals(listOf(4), rows("approvalTimeStart" to "2026-01-01").map { it.unrentId })
        assertEquals(listOf(3), rows("approvalTimeEnd" to "2025-12-31").map { it.unrentId })
        assertEquals(listOf(4), rows("cityId" to "320100").map { it.unrentId })
        assertEquals(listOf(3), rows("departmentId" to 1).map { it.unrentId })
        assertEquals(listOf("李专员"), rows("employeeId" to 2).map { it.unrentEmployee })
    }
}
