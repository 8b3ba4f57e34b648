/*
 * Shows a two-page pager of purchased services and orders, with tabs and pages kept in step both
 * ways. Every resume refetches both lists in one loading block, purchased first, then orders.
 * Order rows report pay, cancel and detail taps through callbacks. These open checkout, confirm a
 * cancel and then refetch orders, or open order detail. Purchased rows are serialized to JSON and
 * handed to the purchased detail screen. All callbacks are wired in createPages before the pager
 * gets its adapter.
 */
package com.brarato.modules.purchase.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.onPageChange
import com.brarato.ext.onTabSelected
import com.brarato.modules.checkout_counter.ui.activity.CheckoutCounterActivity
import com.brarato.modules.purchase.adapter.OrderAdapter
import com.brarato.modules.purchase.adapter.PurchasedAdapter
import com.brarato.modules.purchase.api.PurchaseApi
import com.brarato.modules.purchase.bean.OrderItem
import com.brarato.modules.purchase.bean.OrderPurchased
import com.brarato.utils.PageAdapter

import kotlinx.android.synthetic.main.activity_order_list.*

import org.jetbrains.anko.startActivity

class OrderListActivity : BaseActivity() {
    override fun buildView() = R.layout.activity_order_list
    // 已购买
    private val purchasedAdapter = PurchasedAdapter()
    // 订单
    private val orderAdapter = OrderAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("我的订单")

        // Tab position is used directly as the pager index, so the tab order in the layout must
        // match the adapter order given in createPages.
        tabLayout.onTabSelected { viewPager.currentItem = it.position }

        createPages()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_to_purchase, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item opens the service list, because the item id is not checked.
        context.startActivity<ServiceListActivity>()
        return true
    }

    private fun createPages() {
        purchasedAdapter.setOnDetail(::purchasedDetail)

        orderAdapter.setOnPay(::toPay)
        orderAdapter.setOnCancel(::cancelOrder)
        orderAdapter.setOnDetail(::orderDetail)


        // Page 0 is the purchased list and page 1 the orders.
        viewPager.adapter = PageAdapter(purchasedAdapter, orderAdapter)

        viewPager.onPageChange {
            tabLayout.selectTab(tabLayout.getTabAt(it))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here means that coming back from checkout or a detail screen refreshes both
        // lists.
        loadData()
    }

    private fun loadData() {
        loading {
            val data = Net.jsonRetrofit.create(PurchaseApi::class.java).purchasedList()
            purchasedAdapter.setData(data)

            val order =
                Net.jsonRetrofit.create(PurchaseApi::class.java).orderList()

            orderAdapter.setNewData(order)
        }
    }

    private fun cancelOrder(item: OrderItem) {
        TipDialog()
            .show("确认取消订单？(ಥ _ ಥ)") {
                loading {
                    // Only the order list is refetched after a cancel; the purchased page keeps
                    // its data until the next resume.
                    Net.jsonRetrofit.create(PurchaseApi::class.java)
                        .cancelOrder(item.orderId)
                    showMsg("取消成功")
                    
                    val order =
                        Net.jsonRetrofit.create(PurchaseApi::class.java).orderList()
                    orderAdapter.setNewData(order)
                }
            }
    }

    // 订单明细
    private fun orderDetail(item: OrderItem) {
        startActivity<OrderDetailActivity>(
            "orderId" to item.orderId, "backFlag" to false
        )
    }

    // 去支付
    private fun toPay(item: OrderItem) {
        startActivity<CheckoutCounterActivity>("orderId" to item.orderId)
    }

    // 已购详情
    private fun purchasedDetail(item: OrderPurchased) {
        // The whole item travels as a JSON string under "data", which PurchasedDetailActivity
        // decodes with Gson.
        startActivity<PurchasedDetailActivity>(
            "data" to Gson().toJson(item)
        )
    }
}
