/*
 * Tests BaseActivity through a small subclass whose layout is the toolbar include and whose title
 * comes from an intent extra. The title must reach the toolbar text, and an action bar must be
 * set. It also checks that startFlutter launches FaradayFutureActivity for a result with the page
 * URL and hands the returned result code to the caller's callback.
 */
package com.brarato.base.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.brarato.R
import com.brarato.ff.FaradayFutureActivity
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /**
     * buildView supplies the content layout id. setToolbar runs after super.onCreate, so that
     * layout is already in place when the title is set.
     */
    class ToolbarActivity : BaseActivity() {
        override fun buildView() = R.layout.include_toolbar

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setToolbar(intent.getStringExtra("title"))
        }
    }

    /**
     * Built with setup(), so create, start and resume have run before each test, with the title
     * extra already in the intent.
     */
    private val activity = Robolectric.buildActivity(ToolbarActivity::class.java,
        Intent().putExtra("title", "合同详情")).setup().get()

    @Test
    fun layoutIsContentAndTitleShowsInToolbar() {
        assertEquals("合同详情", activity.findViewById<TextView>(R.id.toolbarTxt).text.toString())
        assertNotNull(activity.supportActionBar)
    }

    @Test
    fun flutterPageResultReachesTheCaller() {
        var result = 0
        startFlutter(activity, Page.BINDINGCONTRACT, mapOf("contractId" to 3)) { code, _ -> result = code }
        // Robolectric records the launch instead of performing it, so the test reads the intent to
        // check the target class and URL.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FaradayFutureActivity::class.java.name, started.intent.component!!.className)
        assertEquals(Page.BINDINGCONTRACT.url, started.intent.getStringExtra("url"))

        // Feeding RESULT_OK back for that same intent must make the callback receive that code.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertEquals(Activity.RESULT_OK, result)
    }
}
