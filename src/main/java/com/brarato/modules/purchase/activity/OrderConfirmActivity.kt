/*
 * Confirms a purchase. It reads a JSON list of ServiceItem from the "data" intent extra, shows it
 * in a rounded list, totals the amounts and shows a tappable privacy-agreement link. The pay
 * button is enabled only while the checkbox is checked. Pressing it posts the order inside
 * loading, and onOrderPosted then routes the user by the response code.
 */
package com.brarato.modules.purchase.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.dpInt
import com.brarato.base.utils.ext.spInt
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.findColor
import com.brarato.ext.formatNum
import com.brarato.ext.setClick
import com.brarato.ext.setCorner
import com.brarato.ext.setSizeSpan
import com.brarato.ext.startScheme
import com.brarato.modules.checkout_counter.ui.activity.CheckoutCounterActivity
import com.brarato.modules.purchase.adapter.ServiceAdapter
import com.brarato.modules.purchase.api.PurchaseApi
import com.brarato.modules.purchase.bean.OrderParam
import com.brarato.modules.purchase.bean.OrderResponse
import com.brarato.modules.purchase.bean.ServiceItem
import com.brarato.utils.GsonType

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.activity_order_confirm.*

import org.jetbrains.anko.startActivity

class OrderConfirmActivity : BaseActivity() {

    override fun buildView(): Int = R.layout.activity_order_confirm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("确认订单")

        val jsonData = intent.getStringExtra("data")
        val gson = Gson()
        // GsonType describes ArrayList of ServiceItem, so Gson builds ServiceItem elements rather
        // than generic maps.
        val listData: MutableList<ServiceItem> = gson.fromJson(jsonData, GsonType(ArrayList::class.java, arrayOf<Type>(ServiceItem::class.java)))

        val adapter = ServiceAdapter(listData)
        // Lists of more than five items get an empty 80dp footer as spacing at the end of the
        // list.
        if (listData.size > 5) {
            adapter.addFooterView(bottomView())
        }
        recycler.setCorner(6f)
        recycler.adapter = adapter

        // 计算价格合计
        var price = 0.00
        // Adds the amounts, for example 99.0 and 1.5 give 100.5. The span over index 0 to 1 draws
        // only the "¥" at 14sp.
        listData.forEach { price += it.amount }
        amountTxt.setSizeSpan("¥${price.formatNum()}", 0, 1, 14f.spInt())

        val privacySpan = SpannableString("阅读并同意《用户信息安全保密协议》")
        // Index 5 falls just after the five characters "阅读并同意", so the clickable range covers the
        // bracketed title through the end.
        privacySpan.setClick(5, privacySpan.length, findColor(R.color.fontDark), false) {
            startScheme("file:///android_asset/personal_security.html?title=用户信息安全保密协议")
        }
        privacyTxt.text = privacySpan
        // Without LinkMovementMethod, the ClickableSpan set above would not receive taps.
        privacyTxt.movementMethod = LinkMovementMethod.getInstance()

        checkBtn.setOnCheckedChangeListener { _, isChecked -> payBtn.isEnabled = isChecked }
        payBtn.setOnClickListener { postOrder(listData) }
    }

    private fun bottomView(): View {
        val view = View(this)
        // Only the 80dp height matters here, since the footer serves as spacing.
        val lp = ViewGroup.LayoutParams(0, 80f.dpInt())
        view.layoutParams = lp
        return view
    }


    private fun postOrder(data: MutableList<ServiceItem>) {
        loading {
            val orderParam = OrderParam(1, data)
            val api = Net.jsonRetrofit.create(PurchaseApi::class.java)
            // The request and its result handling both run inside the loading block.
            onOrderPosted(api.postOrder(orderParam))
        }
    }

    private fun onOrderPosted(result: OrderResponse) {
        // Code 0 opens checkout with backFlag true and closes this screen. Code 1 only shows a
        // tip. Code 2 offers to open the order detail. Any other code does nothing.
        when (result.code) {
            0 -> {
                startActivity<CheckoutCounterActivity>("orderId" to result.orderId, "backFlag" to true)
                finish()
            }
            1 -> TipDialog(this).showTip("", "部分服务已购买,请前往网页端续费")
            2 -> TipDialog(this).show("", result.msg, "取消", "去支付") {
                startActivity<OrderDetailActivity>("orderId" to result.orderId, "backFlag" to false)
                finish()
            }
        }
    }

}
