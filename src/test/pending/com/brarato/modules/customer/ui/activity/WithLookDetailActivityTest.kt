package com.brarato.modules.customer.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.brarato.R
import com.brarato.TestServer
import com.brarato.server.Store
import com.brarato.ui.activity.idleUntil
import com.brarato.ui.activity.startMain
import com.brarato.ui.activity.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WithLookDetailActivityTest {

    private lateinit var store: Store

    @Before
    fun start() {
        store = TestServer.start()
        startMain()
    }

    private fun open(customerId: Int): WithLookDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WithLookDetailActivity::class.java).putExtra("customerId", customerId)
        val activity = Robolectric.buildActivity(WithLookDetailActivity::class.java, intent).setup().get()
        idleUntil { "电话沟通，预算三千以内" in activity.window.decorView.texts() }
        return activity
    }

    @Test
    fun detailShowsTheCustomerAndFollowUpsAndGivesUp() {
        val activity = open(1)
        val texts = activity.window.decorView.texts()
        assertTrue(texts.containsAll(listOf("带看详情", "张三", "正常", "13900000001", "¥底价2000.0-高价3000.0 | 西湖区")))
        assertTrue(texts.indexOf("带看两套，倾向西湖区") < texts.indexOf("电话沟通，预算三千以内"))

        val giveUp = activity.findViewById<Button>(R.id.btn_give_up)
        assertEquals("放弃", giveUp.text)
        giveUp.performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(2, store.byId("customers", 1).get("recourceType").asInt)
    }

    @Test
    fun followUpRefusesAnEmptyRemark() {
        val activity = open(1)
        activity.findViewById<Button>(R.id.btn_follow_up).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<Button>(R.id.btn_submit).performClick()
        assertEquals("请填写跟进记录", ShadowToast.getTextOfLatestToast())
        assertEquals(2, store.table("followUps").size)

        popup.findViewById<EditText>(R.id.et_remark).setText("约了周六看房")
        popup.findViewById<Button>(R.id.btn_submit).performClick()
        idleUntil { "约了周六看房" in activity.window.decorView.texts() }
        assertEquals("约了周六看房", store.table("followUps").last().get("comment").asString)
    }
}
