/*
 * Shows a card that lets someone else pay for an order. The card has a QR code, the employee's
 * name and photo, the order amount and the names of the services. The QR code encodes the payUrl
 * extra, and the logo drawn into it comes from the pay-by-others response. The card view itself
 * can be saved as an image or shared to WeChat as a bitmap.
 */
package com.brarato.modules.checkout_counter.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.callback.enqueue
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.loadUrl
import com.brarato.ext.loadUrlCallBack
import com.brarato.ext.setCorner
import com.brarato.modules.checkout_counter.service.api.CheckoutCounterApi
import com.brarato.service.image.ImageFile
import com.brarato.utils.WXShareUtils
import de.hdodenhof.circleimageview.CircleImageView

/**他人代付*/
class QrCodeByAnotherActivity : BaseActivity() {
    override fun buildView(): Int {
        return R.layout.activity_qr_code_by_another
    }

    private val orderId: Int by lazy {
        intent.getIntExtra("orderId", 0)
    }

    /**
     * The QR content comes from the intent, not the server response; only the logo and labels come
     * from the response.
     */
    private val payUrl by lazy { intent.getStringExtra("payUrl") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<LinearLayout>(R.id.card).setCorner(10f)
        setToolbar(getString(R.string.title_pay_by_another))

        aliPayByOthers()

        findViewById<TextView>(R.id.saveBtn).setOnClickListener { saveCode() }

        findViewById<TextView>(R.id.shareBtn).setOnClickListener { share() }
    }

    private fun aliPayByOthers() {
        Net.rxRetrofit.create(CheckoutCounterApi::class.java)
                .getAliPayByOthers(orderId)
                .enqueue(this) {
                    // The code is drawn inside the response callback because its centre logo URL
                    // arrives with the response.
                    setQrCode(payUrl, it.logoUrl)
                    findViewById<TextView>(R.id.nameTxt).text = it.employee
                    findViewById<TextView>(R.id.amountTxt).text = "¥${NumberUtils.formatNum(it.orderAmount)}"
                    // Service names are joined with "、" after the "订单-" prefix.
                    findViewById<TextView>(R.id.orderDescTxt).text = "订单-${it.services?.joinToString("、") { service ->
                        service.typeStr
                    }}"
                    findViewById<CircleImageView>(R.id.circleImageView).loadUrl(it.imageUrl)
                }
    }

    private fun share() {
        if (WXShareUtils.isInstallWeChat()) {
            // Captures the card view as it is currently drawn, QR code and labels included.
            val bitmap = ImageFile.getBitmap(findViewById<LinearLayout>(R.id.card))
            WXShareUtils.shareBmp(this, bitmap)
            // Recycled once shareBmp returns, to free the bitmap's memory.
            bitmap.recycle()
        } else {
            "您未安装微信应用，无法分享到微信".toast()
        }
    }

    private fun setQrCode(textContent: String, logoUrl: String?) {
        // When the logo has loaded, the callback receives it and createImage draws it into a
        // 320×320 code, which then replaces the image view's content.
        findViewById<ImageView>(R.id.codeImg).loadUrlCallBack(logoUrl, {
            val bitmap = CodeUtils.createImage(textContent, 320, 320, it)
            findViewById<ImageView>(R.id.codeImg).setImageBitmap(bitmap)
        })
    }

    private fun saveCode() {
        // saveScreen reports success as a Boolean, and the failure message asks the user to check
        // storage permission.
        if (ImageFile.saveScreen(findViewById<LinearLayout>(R.id.card))) {
            showMsg("保存成功")
        } else {
            showError("保存失败，请检查存储读写权限后重试")
        }
    }
}
