/*
 * Checks QrCodeByAnotherActivity for order 1 and its pay link. The screen shows the name, amount
 * and order description from the test server and draws a code. Its share button only toasts,
 * because WeChat is not installed under Robolectric.
 */
package com.brarato.modules.checkout_counter.ui.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QrCodeByAnotherActivityTest {

    @Test
    fun showsTheOrderToPayForAndSharesOnlyThroughWeChat() {
        TestServer.start()
        val activity = Robolectric.buildActivity(QrCodeByAnotherActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), QrCodeByAnotherActivity::class.java)
                .putExtra("orderId", 1).putExtra("payUrl", "alipays://platformapi/startapp?orderId=1")).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        // The texts arrive from the server after setup, so the test waits for the name before
        // reading any of them.
        waitUntil { text(R.id.nameTxt).isNotEmpty() }
        assertEquals("张三", text(R.id.nameTxt))
        assertEquals("¥3980.00", text(R.id.amountTxt))
        assertEquals("订单-标准版", text(R.id.orderDescTxt))
        // the code is drawn once the logo has loaded
        waitUntil { activity.findViewById<ImageView>(R.id.codeImg).drawable is BitmapDrawable }
        activity.findViewById<TextView>(R.id.shareBtn).performClick()
        assertEquals("您未安装微信应用，无法分享到微信", ShadowToast.getTextOfLatestToast())
    }
}
