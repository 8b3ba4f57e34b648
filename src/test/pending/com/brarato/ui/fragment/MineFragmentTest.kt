package com.brarato.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import com.brarato.ui.activity.idleUntil
import com.brarato.ui.activity.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @Test
    fun mineShowsTheUserAndOpensTheWallet() {
        TestServer.start()
        val main = startMain()
        main.findViewById<RadioButton>(R.id.tab_mine).performClick()
        assertEquals("王店长", main.findViewById<TextView>(R.id.txt_name).text)
        idleUntil { main.findViewById<ImageView>(R.id.tag_01).imageAlpha == 255 }
        main.findViewById<View>(R.id.ll_wallte).performClick()
        assertEquals(OldWalletActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun mineRefusesTheWalletWithoutPermission() {
        val store = TestServer.start()
        store.table("users").forEach { it.addProperty("current", it.get("userId").asInt == 2) }
        val main = startMain()
        main.findViewById<RadioButton>(R.id.tab_mine).performClick()
        main.findViewById<View>(R.id.ll_wallte).performClick()
        assertEquals("暂无钱包权限", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
