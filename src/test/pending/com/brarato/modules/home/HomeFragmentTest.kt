package com.brarato.modules.home

import android.widget.ImageView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.enumpackage.SearchTypeEnum
import com.brarato.ui.activity.SearchActivity
import com.brarato.ui.activity.idleUntil
import com.brarato.ui.activity.startMain
import com.brarato.ui.activity.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Test
    fun homeDrawsTheServersFiguresByPermission() {
        TestServer.start()
        val main = startMain()
        idleUntil { "财务" in main.window.decorView.texts() }
        val texts = main.window.decorView.texts()
        assertTrue(texts.containsAll(listOf("2.50", "30天内离店", "报修工单", "流水审批", "30450.00", "库存", "15.00%", "智能门锁")))

        main.findViewById<ImageView>(R.id.search_btn).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, started.component?.className)
        assertEquals(SearchTypeEnum.CONTRACT_RENTER, started.getSerializableExtra("searchType"))
    }

    @Test
    fun homeLeavesOutWhatTheUserMayNotSee() {
        val store = TestServer.start()
        store.table("users").forEach { it.addProperty("current", it.get("userId").asInt == 2) }
        val main = startMain()
        idleUntil { "工单" in main.window.decorView.texts() }
        val texts = main.window.decorView.texts()
        assertFalse(texts.any { it in listOf("财务", "30450.00", "库存") })
        assertTrue("报修工单" in texts)
    }
}
