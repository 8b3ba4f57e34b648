package com.brarato.service.update

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UpgradeCheckerTest {

    private val store = TestServer.start()
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UpgradeInfo", 0)

    init {
        Robolectric.buildActivity(OldWalletActivity::class.java).setup()
    }

    /** One app start: the check through the server stand-in; the upgrade dialog it shows, closed again. */
    private fun start(): Dialog? {
        val before = ShadowDialog.getLatestDialog()
        val count = prefs.getInt("count", 0)
        UpgradeChecker().checkUpdate()
        val end = System.currentTimeMillis() + 5000
        while (ShadowDialog.getLatestDialog() === before && prefs.getInt("count", 0) == count && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return ShadowDialog.getLatestDialog().takeIf { it !== before }?.also {
            it.dismiss()
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun newVersionIsOfferedEveryFifthStart() {
        val shown = (1..6).map { start() != null }
        assertEquals(listOf(true, false, false, false, false, true), shown)
    }

    @Test
    fun forcedUpgradeIsOfferedEveryStart() {
        store.table("versions").last().addProperty("forceUpgrade", true)
        repeat(3) {
            val dialog = start()!!
            assertEquals("版本更新 3.3.0", dialog.findViewById<TextView>(R.id.titleTxt).text.toString())
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.cancelBtn).visibility)
        }
    }
}
