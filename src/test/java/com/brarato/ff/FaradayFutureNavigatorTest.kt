/*
 * Checks how FaradayFutureNavigator.openContainer routes URLs. A link with the native host becomes
 * an in-app VIEW intent that carries the params as query values. Any other URL opens
 * FaradayFutureActivity with the URL, the params as a serializable map, and a background mode. The
 * mode is opaque unless the last argument sets backgroundMode.
 */
package com.brarato.ff

import android.content.Intent
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaradayFutureNavigatorTest {

    private val app = Robolectric.buildActivity(OldWalletActivity::class.java).setup().get()

    @Test
    fun nativeUrlOpensViewIntentInsideTheApp() {
        FaradayFutureNavigator.openContainer(app, "yxr2b://native/contract", mutableMapOf("contractId" to 7), 0, null)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Limiting the package keeps the VIEW intent inside this app, so another app cannot handle
        // the link.
        assertEquals(app.packageName, intent.`package`)
        // The int 7 comes back as the string 7, since query values are text.
        assertEquals("7", intent.data!!.getQueryParameter("contractId"))
    }

    @Test
    fun otherUrlOpensFlutterContainer() {
        FaradayFutureNavigator.openContainer(app, "flutter://wallet", mutableMapOf("a" to "b"), 0, null)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FaradayFutureActivity::class.java.name, intent.component!!.className)
        assertEquals("flutter://wallet", intent.getStringExtra("url"))
        // opaque is the mode when no options map is given.
        assertEquals("opaque", intent.getStringExtra("background_mode"))
        val params = intent.getSerializableExtra("params") as BoostFlutterActivity.SerializableMap
        assertEquals("b", params.map["a"])

        // With null params and a backgroundMode option, the option's value must reach the intent
        // as background_mode.
        FaradayFutureNavigator.openContainer(app, "flutter://wallet", null, 0, mutableMapOf("backgroundMode" to "transparent"))
        assertEquals("transparent", shadowOf(app).nextStartedActivity.getStringExtra("background_mode"))
    }
}
