/*
 * Shows a single order. onCreate reads orderId and backFlag from the launching intent, and each
 * onResume fetches the order through PurchaseApi inside loading and passes it to fillViews.
 * fillViews sends the same OrderDetail to the service list, the buttons, the status, the detail
 * text and the paid total. Cancelling goes back through the same fetch-and-fill path. backFlag
 * decides whether leaving the screen also opens OrderListActivity.
 */
package com.brarato.modules.purchase.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.utils.ext.spInt
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.findColor
import com.brarato.ext.formatNum
import com.brarato.ext.setBold
import com.brarato.ext.setColor
import com.brarato.ext.setDrawableStart
import com.brarato.ext.setSize
import com.brarato.ext.setVisible
import com.brarato.modules.checkout_counter.ui.activity.CheckoutCounterActivity
import com.brarato.modules.purchase.adapter.DetailAdapter
import com.brarato.modules.purchase.api.PurchaseApi
import com.brarato.modules.purchase.bean.OrderDetail
import com.brarato.modules.purchase.dialog.CustomerService
import org.jetbrains.anko.startActivity

class OrderDetailActivity : BaseActivity() {

    /**
     * Defaults to 0 when the intent carries no "orderId". Both the resume load and the reload
     * after a cancel read it.
     */
    var orderId = 0
    private var backFlag = true

    override fun buildView(): Int = R.layout.activity_order_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to true, so any launch without this extra sends the user to the order list on
        // back.
        backFlag = intent.getBooleanExtra("backFlag", true)
        orderId = intent.getIntExtra("orderId", 0)
        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate fetches again whenever the screen returns to the
        // front, for example after CheckoutCounterActivity closes, so status and buttons show what
        // the server now reports.
        loadData(orderId)
    }

    private fun loadData(orderId: Int) {
        loading(false) {
            val detail = Net.jsonRetrofit.create(PurchaseApi::class.java)
                    .orderDetail(orderId)

            fillViews(detail)
        }
    }

    private fun fillViews(detail: OrderDetail) {
        findViewById<RecyclerView>(R.id.recycler).adapter = DetailAdapter(detail.services)
        buttonStatus(detail)
        payTotal(detail.payAmount)
        setStatus(detail)
        setDetailItems(detail)
    }

    private fun buttonStatus(detail: OrderDetail) {
        // Every fillViews call sets these listeners again, so each click uses the most recently
        // loaded detail.
        findViewById<TextView>(R.id.copyBtn).setOnClickListener {
            copy(detail.orderNo)
        }

        findViewById<LinearLayout>(R.id.callBtn).setOnClickListener {
            CustomerService(this).show()
        }

        // Pay and cancel are visible only while isToPay is true, so a refill after a status change
        // hides them.
        findViewById<TextView>(R.id.payBtn).apply {
            setVisible(this, detail.isToPay)
        }

        findViewById<TextView>(R.id.cancelBtn).apply {
            setVisible(this, detail.isToPay)
        }

        findViewById<TextView>(R.id.payBtn).setOnClickListener {
            // Checkout receives the loaded detail's orderId, not the orderId field read from the
            // intent.
            startActivity<CheckoutCounterActivity>("orderId" to detail.orderId)
        }

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            TipDialog().show("确认取消订单？(ಥ _ ಥ)") {
                loading(false) {
                    val api = Net.jsonRetrofit.create(PurchaseApi::class.java)
                    api.cancelOrder(detail.orderId)
                    showMsg("取消成功")
                    // After the cancel call succeeds, the order is fetched again by the intent's
                    // orderId and the whole screen is refilled, which updates the status, the tip
                    // text and the button visibility.
                    fillViews(api.orderDetail(orderId))
                }
            }
        }
    }

    private fun setStatus(detail: OrderDetail) {
        // Status 1 uses the waiting icon with the countdown tip, and 2 uses the success icon with
        // the help tip. Any other value, including 0, falls to the cancel icon and the cancel
        // reason.
        val icon = when (detail.status) {
            1 -> R.drawable.ic_pay_wait
            2 -> R.drawable.ic_pay_success
            else -> R.drawable.ic_pay_cancel
        }
        findViewById<TextView>(R.id.statusTxt).apply {
            setBold(this, true)
            setText(detail.statusStr)
            setDrawableStart(this, icon)
        }

        findViewById<TextView>(R.id.tipTxt).apply {
            text = when (detail.status) {
                1 -> "剩余${detail.leftTimeText}自动取消"
                2 -> "使用中如有疑问，欢迎联系我们"
                else -> "取消原因：${detail.orderCancel}"
            }
        }
    }

    private fun setDetailItems(detail: OrderDetail) {
        val top = "订单号：${detail.orderNo}\n下单时间：${detail.createTime}"
        findViewById<TextView>(R.id.orderNoTxt).text = top
        findViewById<TextView>(R.id.detailTxt).text = detail.detailText

        findViewById<LinearLayout>(R.id.moreBtn).apply {
            // "More" appears only for payType 3. Tapping it hides the button and lets detailTxt
            // show up to 12 lines.
            setVisible(this, detail.payType == 3)
        }

        findViewById<LinearLayout>(R.id.moreBtn).setOnClickListener {
            setVisible(findViewById(R.id.moreBtn), false)
            findViewById<TextView>(R.id.detailTxt).maxLines = 12
        }
    }

    private fun copy(orderNo: String) {
        val mgr = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        mgr.setPrimaryClip(ClipData.newPlainText("orderNo", orderNo))
        showMsg("复制成功")
    }

    private fun payTotal(payAmount: Double) {
        // Offsets 0–3 and 0–2 in payTotal point into this fixed prefix: the first covers the two
        // label characters and the space, the second only the label. If the label changes, these
        // offsets must change with it.
        val payStr = "实付 ¥" + payAmount.formatNum()
        val spannableStr = SpannableString(payStr)
        setSize(spannableStr, 0, 3, spInt(12f))
        setColor(spannableStr, 0, 2, findColor(R.color.fontDark))
        findViewById<TextView>(R.id.totalTxt).text = spannableStr
    }

    override fun onBackPressed() {
        // When backFlag is true, the order list is started before this screen finishes, so back
        // lands on that list.
        if (backFlag) {
            startActivity<OrderListActivity>()
        }
        super.onBackPressed()
    }
}
