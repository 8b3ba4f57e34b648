package com.brarato.modules.settleapprove.ui.activity

import android.content.Intent
import android.net.Uri
import androidx.viewpager.widget.ViewPager
import com.brarato.R
import com.brarato.TestServer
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
}
