package com.brarato.modules.checkout_counter.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.purchase.Screens.find
import com.brarato.modules.purchase.Screens.waitUntil
import com.brarato.ui.widget.BottomButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnlineBankActivityTest {

    private val store = TestServer.start()
    private val activity = Robolectric.buildActivity(OnlineBankActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), OnlineBankActivity::class.java)
            .putExtra("amount", 3980.0).putExtra("orderId", 1).putExtra("createTime", "2026-12-17 10:00:00")).setup().get()
    private val bottom = activity.findViewById<BottomButton>(R.id.bottomBtn)
    private val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

    private fun inputs(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { inputs(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun emptyRemittanceIsNotSent() {
        waitUntil { bottom.visibility == View.VISIBLE && find(list, "示例科技有限公司") != null }
        bottom.mainButton!!.performClick()
        assertEquals("请填写付款方户名", ShadowToast.getTextOfLatestToast())
        assertTrue(store.table("transfers").isEmpty())
    }

    @Test
    fun remittanceIsStoredAsSubmitted() {
        waitUntil { inputs(list).size == 2 }
        inputs(list)[0].setText("李四")
        inputs(list)[1].setText("6222000011112222")
        bottom.mainButton!!.performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val transfer = store.table("transfers").single()
        assertEquals("submitted", transfer["status"].asString)
        assertEquals("李四", transfer["payer"].asString)
        val order = store.byId("orders", 1, "orderId")
        assertEquals(3, order["payType"].asInt)
        assertEquals(1, order["status"].asInt)
    }
}
