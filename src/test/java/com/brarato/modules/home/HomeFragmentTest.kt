/*
 * Checks the home tab of the main screen as the server describes it. The tests cover figures and
 * sections filtered by the current user's permissions, an empty icon list, leaving before the data
 * arrives, and three entries that start other screens. Each test starts the test server and
 * sometimes edits its tables first. It then waits on a text that appears only once loading has
 * reached the point under test. homeWith bundles that start and wait for tests that need a single
 * entry.
 */
package com.brarato.modules.home

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.enumpackage.SearchTypeEnum
import com.brarato.modules.home.bean.HomeMenu
import com.brarato.modules.promotion.ui.activity.PromotionActivity
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.find
import com.brarato.ui.activity.MainActivity
import com.brarato.ui.activity.SearchActivity
import com.brarato.ui.activity.WebYuFactoryActivity
import com.brarato.ui.activity.idleUntil
import com.brarato.ui.activity.startMain
import com.brarato.ui.activity.texts
import com.brarato.ui.widget.SheetView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// A tall screen, so the list lays out every section at once.
@Config(qualifiers = "h3000dp")
class HomeFragmentTest {

    @Test
    fun homeDrawsTheServersFiguresByPermission() {
        TestServer.start()
        val main = startMain()
        // Waiting for 财务 lets the server's responses reach the views before the texts are
        // collected.
        idleUntil { "财务" in main.window.decorView.texts() }
        val texts = main.window.decorView.texts()
        assertTrue(texts.containsAll(listOf("2.50", "30天内离店", "报修工单", "流水审批", "30450.00", "库存", "15.00%", "智能门锁")))

        main.findViewById<ImageView>(R.id.search_btn).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, started.component?.className)
        // The search button opens SearchActivity set to renter contracts.
        assertEquals(SearchTypeEnum.CONTRACT_RENTER, started.getSerializableExtra("searchType"))
    }

    @Test
    fun homeLeavesOutWhatTheUserMayNotSee() {
        val store = TestServer.start()
        // Makes user 2 the current user, whose view must drop finance and stock but keep work
        // orders.
        store.table("users").forEach { it.addProperty("current", it.get("userId").asInt == 2) }
        val main = startMain()
        idleUntil { "工单" in main.window.decorView.texts() }
        val texts = main.window.decorView.texts()
        assertFalse(texts.any { it in listOf("财务", "30450.00", "库存") })
        assertTrue("报修工单" in texts)
    }

    @Test
    fun noIconsConfiguredLoadsWithoutAnError() {
        val store = TestServer.start()
        // Empties the icons table, so the icon request returns no rows.
        store.table("icons").clear()
        val main = startMain()
        idleUntil { "财务" in main.window.decorView.texts() }
        shadowOf(Looper.getMainLooper()).idle()
        // An empty icon list must not produce the generic request-error toast.
        assertFalse(ShadowToast.showedToast("请求出错,请稍后再试"))
    }

    @Test
    fun leavingBeforeTheFiguresArriveDoesNotCrash() {
        TestServer.start()
        var thrown: Throwable? = null
        // A default handler records exceptions thrown on any thread, so a late callback failing
        // off the test thread is not lost.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown = e }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The tabs are attached before the teardown starts.
        idleUntil { controller.get().supportFragmentManager.fragments.size >= 3 }
        controller.pause().stop().destroy()
        // About 20 rounds of 20 ms looper time let late responses arrive after destroy.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertNull(thrown)
    }

    /**
     * Starts a fresh server and main screen, then waits until some view's whole text equals text,
     * since find matches the full string only.
     */
    private fun homeWith(text: String): MainActivity {
        TestServer.start()
        val main = startMain()
        idleUntil { find(main.window.decorView, text) != null }
        return main
    }

    @Test
    fun viewOrderSheetShowsTheAppointmentCount() {
        val main = homeWith("预约看房")
        // Walks up the parents from the label to the enclosing SheetView, whose sheet_value field
        // holds the count.
        val sheet = generateSequence(find(main.window.decorView, "预约看房")) { it.parent as? View }.first { it is SheetView }
        assertEquals("4", sheet.findViewById<TextView>(R.id.sheet_value).text.toString())
    }

    @Test
    fun mallOpensTheInAppPageLoadingTheMallLink() {
        val main = homeWith("寓采购")
        clickText(main.window.decorView, "寓采购")
        val started = shadowOf(main).nextStartedActivity
        assertEquals(WebYuFactoryActivity::class.java.name, started.component?.className)
        val page = Robolectric.buildActivity(WebYuFactoryActivity::class.java, started).setup().get()
        // The web page must load the link held in HomeMenu.MALL.scheme.
        assertEquals(HomeMenu.MALL.scheme, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun offlineSpreadOpensThePromotionScreen() {
        val main = homeWith("房源分享")
        clickText(main.window.decorView, "房源分享")
        val started = shadowOf(main).nextStartedActivity
        // The intent is resolved through the package manager instead of being read for a class
        // name, so an implicit intent also passes.
        assertEquals(PromotionActivity::class.java.name, main.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
    }
}
