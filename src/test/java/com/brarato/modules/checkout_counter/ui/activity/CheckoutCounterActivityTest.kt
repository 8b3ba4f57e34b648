/*
 * Tests CheckoutCounterActivity for order 1. The tests cover showing the order's number and
 * amount, paying through the pay app, handing a bank transfer to OnlineBankActivity, blocking the
 * transfer channel once a transfer is on record, and asking before the user leaves. open passes
 * orderId with backFlag true and waits until the order number is shown. RedirectingWebView is
 * installed only for the pay-app test. It makes a page load's redirect reach the web view's
 * client, and the test then expects an ACTION_VIEW intent for the redirect target.
 */
package com.brarato.modules.checkout_counter.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.dialog
import com.brarato.modules.purchase.Screens.find
import com.brarato.modules.purchase.Screens.waitUntil
import com.brarato.modules.purchase.activity.OrderDetailActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class CheckoutCounterActivityTest {

    private val store = TestServer.start()
    private val order = store.byId("orders", 1, "orderId")

    private fun open(): CheckoutCounterActivity = Robolectric.buildActivity(CheckoutCounterActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CheckoutCounterActivity::class.java).putExtra("orderId", 1).putExtra("backFlag", true))
        .setup().get().also { a -> waitUntil { a.findViewById<TextView>(R.id.tv_numb).text.isNotEmpty() } }

    // a web view that loads as a browser does: a redirect of the page goes to its client
    @Implements(WebView::class)
    class RedirectingWebView : ShadowWebView() {
        /**
         * Robolectric fills this in with the WebView this shadow stands for;
         * shouldOverrideUrlLoading needs the real view.
         */
        @RealObject lateinit var view: WebView

        @Implementation
        override fun loadUrl(url: String) {
            // The base shadow's loadUrl still runs first, so ShadowWebView still records the
            // loaded URL.
            super.loadUrl(url)
            // With followRedirects(false), OkHttp returns the redirect response itself, so its
            // Location header names the target. If there is no header, the method returns and the
            // client is never called. The request runs synchronously on the test thread.
            val to = OkHttpClient.Builder().followRedirects(false).build()
                .newCall(Request.Builder().url(url).build()).execute().header("Location") ?: return
            // The request passed on looks like a real redirect of the main frame: a GET with no
            // user gesture and no headers.
            webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
                override fun getUrl() = Uri.parse(to)
                override fun isForMainFrame() = true
                override fun isRedirect() = true
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
        }
    }

    @Config(shadows = [RedirectingWebView::class])
    @Test
    fun alipayOpensThePayAppThenTheOrder() {
        val activity = open()
        // The counter shows the order number SO202612010001 and the amount 3980.00 taken from the
        // server.
        assertEquals("订单号：SO202612010001", activity.findViewById<TextView>(R.id.tv_numb).text.toString())
        assertEquals("3980.00", activity.findViewById<TextView>(R.id.tv_amount).text.toString())
        // the order's pay page redirected to the pay app's link
        activity.findViewById<TextView>(R.id.btn_pay).performClick()
        val pay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_VIEW, pay.intent.action)
        // The pay app is opened with exactly the Location the server's pay page redirected to.
        assertEquals("alipays://platformapi/startapp?orderId=1", pay.intent.dataString)
        // Cancelling in the pay app still sends the user on to OrderDetailActivity and closes the
        // counter, while the order's status stays 1.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_CANCELED, null)
        assertEquals(OrderDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // nothing was paid
        assertEquals(1, order["status"].asInt)
    }

    @Test
    fun bankTransferOpensTheRemittanceForm() {
        val activity = open()
        val channels = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Selects the 对公转账 row before paying. The started form gets the amount 3980.0, the order's
        // creation time, and the backFlag true that open passed in.
        clickText(channels, "对公转账")
        activity.findViewById<TextView>(R.id.btn_pay).performClick()
        val bank = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(OnlineBankActivity::class.java.name, bank.component!!.className)
        assertEquals(3980.0, bank.getDoubleExtra("amount", 0.0), 0.001)
        assertEquals("2026-12-17 10:00:00", bank.getStringExtra("createTime"))
        assertTrue(bank.getBooleanExtra("backFlag", false))
    }

    @Test
    fun submittedTransferLocksTheTransferChannel() {
        // payType 3 is the value OnlineBankActivityTest expects after a transfer is submitted, so
        // here the order reads as already paid by transfer.
        order.addProperty("payType", 3)
        val activity = open()
        val channels = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertNotNull(find(channels, "转账凭证已提交，请勿重新支付!"))
        clickText(channels, "对公转账")
        activity.findViewById<TextView>(R.id.btn_pay).performClick()
        // No screen is started, because the blocked channel ignores the pay button.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun leavingAsksFirst() {
        val activity = open()
        // Pressing back asks first. Confirming opens OrderDetailActivity and finishes the counter.
        activity.onBackPressed()
        assertEquals("确认离开收银台？(ಥ _ ಥ)", dialog(confirm = true))
        assertEquals(OrderDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
