/*
 * Decodes the purchased item from the "data" JSON extra and fills a status header and an info card
 * from it. A useStatus of 3, 5 or 6 counts as lapsed. Any other value, including 1, 2, 4 and
 * unknown codes, shows as active. The buttons go back, open the customer service dialog, or open
 * order history for the item's type.
 */
package com.brarato.modules.purchase.activity

import android.os.Bundle

import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.setBold
import com.brarato.ext.setDrawableStart
import com.brarato.modules.purchase.bean.OrderPurchased
import com.brarato.modules.purchase.dialog.CustomerService

import kotlinx.android.synthetic.main.activity_purchased_detail.*

import org.jetbrains.anko.startActivity

class PurchasedDetailActivity : BaseActivity() {
    override fun buildView() = R.layout.activity_purchased_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data: OrderPurchased =
            Gson().fromJson<OrderPurchased>(intent.getStringExtra("data"), OrderPurchased::class.java)
        setStatus(data)
        setCardInfo(data)

        backBtn.setOnClickListener { onBackPressed() }
        onlineBtn.setOnClickListener { CustomerService(this).show() }
        historyBtn.setOnClickListener {
            startActivity<OrderHistoryActivity>(
                "type" to data.type
            )
        }
    }

    private fun setStatus(item: OrderPurchased) {
        // For example, useStatus 4 is not in this list, so the header reads active with the smile
        // icon while the tip asks the user to buy more.
        val fail = arrayOf(3, 5, 6).contains(item.useStatus)

        val icon = if (fail) {
            R.drawable.ic_service_cry
        } else {
            R.drawable.ic_service_smile
        }

        statusTxt.apply {
            setBold(true)
            text = "${if (fail) "已失效" else "生效中"}"
            setDrawableStart(icon)
        }

        tipTxt.text = when (item.useStatus) {
            1 -> "使用中如有疑问，欢迎联系我们"
            // With a restDay of 7, the tip starts with 7 days until expiry.
            2 -> "${item.restDay}天后过期,请及时续订"
            3 -> "订购服务已过期，请及时续订"
            4 -> "剩余量不足，请及时购买"
            5 -> "服务数量已用完，请及时购买"
            6 -> "订购服务已失效，请及时购买"
            else -> ""
        }
    }

    private fun setCardInfo(item: OrderPurchased) {
        // The item's icon field is used directly as a drawable resource id.
        img.setImageResource(item.icon)
        titleTxt.text = item.typeStr
        subTxt.text = item.subText()
        botTxt.text = item.botText()
    }
}
