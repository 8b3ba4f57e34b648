/*
 * Tests QrCodeActivity for contract 101, with ContractScreens.start granting no permissions. One
 * test decodes the drawn code to check it carries the server's content. The done menu item on
 * contract 101 confirms an SMS notice and then opens the contract by link. On online contract 107
 * the same item opens UnRentInfoActivity.
 */
package com.brarato.modules.contract.ui.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarato.R
import com.brarato.modules.contract.ContractScreens
import com.brarato.modules.contract.ui.activity.detail.UnRentInfoActivity
import com.brarato.modules.purchase.Screens
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QrCodeActivityTest {
    private val store = ContractScreens.start()

    // as UnRentInfoActivity's 二维码签字 starts it
    private val activity = Robolectric.buildActivity(QrCodeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), QrCodeActivity::class.java).putExtra("contractId", 101)).setup().get()
    /**
     * Declared after store, so the server is up when the screen loads.
     */
    private val code = activity.findViewById<ImageView>(R.id.codeImg)

    @Test
    fun drawsTheSigningCodeTheServerGives() {
        // The code image becomes visible once loaded; by then the loading view is gone and the
        // address is shown.
        Screens.waitUntil { code.visibility == View.VISIBLE }
        assertEquals("阳光小区1栋101", activity.findViewById<TextView>(R.id.infoTxt).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_loading).visibility)
        val bmp = (code.drawable as BitmapDrawable).bitmap
        // getPixels copies the ARGB pixels row by row with a stride of bmp.width, which is the
        // layout RGBLuminanceSource reads.
        val pixels = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // HybridBinarizer turns the luminance into black and white for QRCodeReader. The assertion
        // checks the code's content, "contract:101", not just that an image exists.
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, pixels)))
        assertEquals("contract:101", QRCodeReader().decode(image).text)
    }

    @Test
    fun doneSendsTheSmsNoticeThenOpensTheContract() {
        shadowOf(activity).clickMenuItem(R.id.done)
        // Screens.dialog returns the dialog's message and presses confirm.
        assertEquals("短信通知租客在线绑定合同。绑定后即可在线交租、保修等。", Screens.dialog(confirm = true))
        Screens.waitUntil { activity.isFinishing }
        // Confirming sets contract 101's canSendMsg to 1 before the screen closes.
        assertEquals(1, store.byId("contracts", 101).get("canSendMsg").asInt)
        // The next screen is addressed by a yxr link that carries the contract id.
        assertEquals("yxr://activity?contractId=101", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun doneOnAnOnlineContractOpensItsSigningApproval() {
        val online = Robolectric.buildActivity(QrCodeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), QrCodeActivity::class.java).putExtra("contractId", 107)).setup().get()
        // done is pressed only after the code shows, so contract 107 has loaded by then.
        Screens.waitUntil { online.findViewById<View>(R.id.codeImg).visibility == View.VISIBLE }
        shadowOf(online).clickMenuItem(R.id.done)
        val next = shadowOf(online).nextStartedActivity
        assertEquals(UnRentInfoActivity::class.java.name, next.component!!.className)
        // The started intent is used to build UnRentInfoActivity, which shows 107's address
        // 幸福公寓7号707.
        val info = Robolectric.buildActivity(UnRentInfoActivity::class.java, next).setup().get()
        Screens.waitUntil { info.findViewById<TextView>(R.id.txt_address).text.toString() == "幸福公寓7号707" }
    }
}
