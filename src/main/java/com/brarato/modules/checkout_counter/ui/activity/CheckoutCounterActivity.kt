/*
 * Shows a checkout screen for one order and sends the user to the payment channel they pick. The
 * order id and back flag come from the launching intent. The order request fills `payUrl`,
 * `payAmount` and `createTime` through `fillView`. It also starts the hidden web-view lookup that
 * sets `scheme`. The Alipay and friend-pay paths need that lookup to have finished; until then a
 * tap only restarts it. The bank path needs only the stored amount, id and time.
 */
package com.brarato.modules.checkout_counter.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.Lifecycle

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.async
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.NumberUtils
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.execute
import com.brarato.ext.startForResult
import com.brarato.ext.startScheme
import com.brarato.modules.checkout_counter.service.api.CheckoutCounterApi
import com.brarato.modules.checkout_counter.service.entity.OrderInfo
import com.brarato.modules.checkout_counter.service.entity.PurchasePayType
import com.brarato.modules.checkout_counter.ui.PaySuccessDialog
import com.brarato.modules.checkout_counter.ui.adapter.PayChannelAdapter
import com.brarato.modules.purchase.activity.OrderDetailActivity
import com.brarato.ui.widget.XWebView

import kotlinx.android.synthetic.main.activity_checkout_counter.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

/**
 * @description 收银台
 */
class CheckoutCounterActivity : BaseActivity() {

    private val adapter = PayChannelAdapter()
    private var scheme: String? = null
    /**
     * Read from the intent; passed on to the bank and order-detail screens, and decides whether
     * back goes to order detail or simply closes.
     */
    private var backFlag = false
    /**
     * Stays 0 when the launching intent has no "orderId" extra.
     */
    private var orderId = 0
    private var createTime = ""
    private var payUrl = ""
    private var payAmount = 0.0
    /**
     * Kept so that a new lookup or `onDestroy` can destroy the previous off-screen view.
     */
    private var webView: XWebView? = null

    override fun buildView(): Int = R.layout.activity_checkout_counter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(getString(R.string.title_checkout_counter))
        backFlag = intent.getBooleanExtra("backFlag",false)
        orderId = intent.getIntExtra("orderId", 0)
        btn_pay.setOnClickListener { onPayClick() }
        recyclerView.adapter = adapter
        // The adapter is attached first because `fillView` later sets its bank state.
        getOrderInfo()
    }

    private fun getOrderInfo() {
        Net.jsonRetrofit.create(CheckoutCounterApi::class.java)
                .getPurchaseResult(orderId)
                .async {
                    // A null response is ignored, so the views keep their layout defaults.
                    it?.let {
                        fillView(it)
                        // A nonzero code still fills the views, then shows the message in a dialog
                        // whose only button closes the screen.
                        if (it.code != 0) showDialog(it)
                    }
                }

    }

    private fun showDialog(bean: OrderInfo) {
        // Not cancelable, so the button that calls `finish` is the only way out.
        TipDialog(this).cancelable(false)
                .showTip("", bean.msg, "我知道了") {
                    finish()
                }
    }

    private fun fillView(info: OrderInfo) {
        payUrl = info.payUrl
        getScheme(info.payUrl)
        createTime = info.createTime
        payAmount = info.payAmount
        tv_amount.text = NumberUtils.formatNum(info.payAmount)
        tv_numb.text = "订单号：" + info.orderNo
        tv_tip.text = "请在" + info.leftTimeText + "内完成支付，超时订单将被取消"

        // An order pay type of 3 is the bank channel here, matching the case in `onPayClick`.
        adapter.setBankState(info.payType == 3)
    }

    /** 由H5链接取得跳转链接 */
    private fun getScheme(payUrl: String) {
        // Loads the pay link in an off-screen web view and follows each redirect until a URL
        // starting with "alipays" appears. That URL is kept as the scheme and the view is torn
        // down. Until then the scheme stays null; a new lookup or leaving the screen tears down
        // the previous view.
        webView?.destroy()
        webView = XWebView(this)
        webView?.loadIntercept(payUrl) { view, url ->
            if (url.startsWith("alipays")) {
                scheme = url
                view.removeAllViews()
                view.destroy()
            } else
                view.loadUrl(url)
        }
    }

    private fun onPayClick() {
        // The report runs before dispatch even when `scheme` is not ready yet; a pay type other
        // than 1–3 only reports.
        purchaseByPayType()
        when (adapter.payType) {
            1 -> payByAli()//支付宝
            2 -> payByFriends() //叫朋友代付
            3 -> payByBank() //网银支付
        }
    }

    private fun payByAli() {
        when {
            // Null means the redirect chain has not yet reached an "alipays" URL; this tap
            // restarts the lookup and the user must tap again.
            scheme != null -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
                // Any result, whether success or cancel, leads to order detail.
                startForResult(intent) { _, _ ->
                    // 支付返回后跳转至订单详情
                    jumpToOrderInfo()
                }
            }
            else -> getScheme(payUrl) //支付链接为空时重新获取
        }
    }

    private fun payByFriends() {
        when {
            // The resolved scheme, not the H5 `payUrl`, is passed under the "payUrl" key.
            scheme != null -> startActivity<QrCodeByAnotherActivity>("orderId" to orderId,"payUrl" to scheme)
            else -> getScheme(payUrl)
        }
    }

    private fun payByBank() {
        // Only `RESULT_OK` closes the counter; any other result leaves it open.
        startForResult(intentFor<OnlineBankActivity>("amount" to payAmount, "orderId" to orderId,"createTime" to createTime, "backFlag" to backFlag)) { resultCode, _ ->
            if (resultCode == RESULT_OK) finish()
        }
    }

    /** 支付方式改变事件  */
    private fun purchaseByPayType() {
        //网银支付不执行上传事件
        if (adapter.payType == 3) return
        // Bound to `ON_DESTROY` so the request is disposed with the screen; its response is
        // ignored.
        Net.rxRetrofit.create(CheckoutCounterApi::class.java)
                .purchasePayType(PurchasePayType(orderId, payAmount, adapter.payType))
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .execute {
                    //do nothing
                }
    }

    private fun showSuccessDialog(payAmount: Double) {
        // Shows the amount with a "¥" prefix; the second action opens order detail.
        PaySuccessDialog(this).show(
                "¥" + NumberUtils.formatNum(payAmount),
                {
                    startScheme("https://shop.example/v2/showcase/homepage?alias=placeholder",
                            needLogin = true)
                },
                { jumpToOrderInfo() })
    }

    override fun onBackPressed() {
        TipDialog(context).show("", "确认离开收银台？(ಥ _ ಥ)",
                "继续支付",
                "狠心离开") {
            // With `backFlag` set, leaving goes to order detail instead of the previous screen.
            if (backFlag) jumpToOrderInfo()
            else super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Destroys any unfinished lookup view so it stops following redirects.
        webView?.destroy()
        super.onDestroy()
    }

    /** 跳转至订单详情 */
    private fun jumpToOrderInfo() {
        startActivity<OrderDetailActivity>("orderId" to orderId, "backFlag" to backFlag)
        // Finishing means the counter is not left in the back stack under order detail.
        finish()
    }

}
