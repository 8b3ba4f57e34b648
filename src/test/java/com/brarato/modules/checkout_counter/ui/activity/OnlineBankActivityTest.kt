package com.brarato.modules.checkout_counter.ui.activity

import android.content.Intent
import android.view.View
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnlineBankActivityTest {

    private val store = TestServer.start()
    private val activity = Robolectric.buildActivity(OnlineBankActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), OnlineBankActivity::class.java)
            .putExtra("amount", 3980.0).putExtra("orderId", 1).putExtra("createTime", "2026-12-17 10:00:00")).setup().get()
    private val bottom = activity.findViewById<BottomButton>(R.id.bottomBtn)
    private val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun emptyRemittanceIsNotSent() {
        waitUntil { bottom.visibility == View.VISIBLE && find(list, "示例科技有限公司") != null }
        bottom.mainButton!!.performClick()
        assertEquals("请填写付款方户名", ShadowToast.getTextOfLatestToast())
        assertTrue(store.table("transfers").isEmpty())
    }
}
