/*
 * Lists past orders for the type passed in the intent's "type" extra, which defaults to 0. The
 * list is fetched once in onCreate with PurchaseApi.history and loaded into OrderAdapter. Tapping
 * an entry opens OrderDetailActivity for that order.
 */
package com.brarato.modules.purchase.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.modules.purchase.adapter.OrderAdapter
import com.brarato.modules.purchase.api.PurchaseApi
import org.jetbrains.anko.startActivity

class OrderHistoryActivity : BaseActivity() {

    override fun buildView(): Int = R.layout.activity_order_history

    private val adapter = OrderAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("订购历史")
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter.setOnDetail {
            // backFlag false makes back from the detail screen return here instead of opening
            // OrderListActivity.
            startActivity<OrderDetailActivity>("orderId" to it.orderId, "backFlag" to false)
        }
        loadData(intent.getIntExtra("type", 0))
    }

    private fun loadData(type: Int) {
        loading(false) {
            val list = Net.jsonRetrofit.create(PurchaseApi::class.java)
                    .history(type)
            adapter.setNewData(list)
        }
    }
}
