/*
 * Shows purchasable services with a bottom bar totalling the user's picks. onCreate fetches the
 * list through PurchaseApi inside loading and gives it to ServiceForm with a callback that
 * forwards to onSelected, which stores the picks in selected and refreshes the price texts. The
 * detail button slides a cart panel over a dimmed backdrop, and the pay button sends selected to
 * OrderConfirmActivity. isDetailShow tracks whether the panel is open, so each tap toggles it.
 */
package com.brarato.modules.purchase.activity

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.dp2px
import com.brarato.base.utils.ext.dpInt
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.spInt
import com.brarato.ext.findColor
import com.brarato.ext.formatNum
import com.brarato.ext.rotate
import com.brarato.ext.setSizeSpan
import com.brarato.ext.setVisible
import com.brarato.ext.translateY
import com.brarato.modules.purchase.adapter.ServiceAdapter
import com.brarato.modules.purchase.api.PurchaseApi
import com.brarato.modules.purchase.bean.ServiceItem
import com.brarato.modules.purchase.form.ServiceForm

import kotlinx.android.synthetic.main.activity_service_list.*

import org.jetbrains.anko.startActivity

/**
 * 商城服务列表
 */
class ServiceListActivity : BaseActivity() {

    /**
     * Holds the current picks. onSelected replaces it as a whole, and the detail and pay buttons
     * do nothing while it is empty.
     */
    private var selected= listOf<ServiceItem>()

    /**
     * Built from the initial empty selected, so it only shows later picks once showDetail calls
     * setNewData.
     */
    private val adapter = ServiceAdapter(selected,true)

    private var isDetailShow = false

    private var form: ServiceForm? = null

    override fun buildView(): Int {
        return R.layout.activity_service_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar(false)
        setToolbar()

        // form must exist before loadData runs, because the loading block calls form?.create.
        form= ServiceForm(this,formRecycler)
        loadData()

        cartRecycler.adapter=adapter
        adapter.addFooterView(footerView())

        // Adds the strike-through while keeping the paint's other flags, so the original price
        // reads as crossed out.
        originTxt.paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
        payBtn.text="请选择服务"
        setVisible(detailTxt,false)

        detailBtn.setOnClickListener { onDetailClick() }
        payBtn.setOnClickListener { onPayClick() }
    }

    private fun setToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }


    private fun footerView(): View {
        return View(this).apply {
            layoutParams=LinearLayout.LayoutParams(matchParent(),dpInt(80f))
            setBackgroundColor(findColor(this@ServiceListActivity,R.color.white))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_my_order,menu)
        return true
    }

    private fun loadData() {
        loading {
            val api = Net.jsonRetrofit.create(PurchaseApi::class.java)
            val list = api.getServiceList()
            form?.create(list){
                onSelected(it)
            }
        }
    }

    fun onSelected(list: List<ServiceItem>) {
        selected=list
        var amount=0.0 //应付金额
        var fee=0.0 // 原总价
        // Example: picks of 80 (was 100) and 50 (was 50) give amount 130, fee 150 and discount 20,
        // so originTxt shows. An empty list gives 0 and resets the bar to its unselected text.
        list.forEach { amount+=it.amount; fee+=it.originAmount}
        val discount=fee-amount //优惠金额

        setVisible(originTxt, amount >0 && amount != fee)
        setVisible(detailTxt,amount >0)
        payBtn.text=if(amount >0) "去结算" else "请选择服务"
        // The span covers characters 0 to 1, which is the leading ¥, and draws it at 12sp.
        setSizeSpan(amountTxt,"¥${formatNum(amount)}",0,1,spInt(12f))
        originTxt.text = formatNum(fee)
        discountTxt.text="总计优惠 ¥${formatNum(discount)}"

    }

    private fun onDetailClick() {
        if (selected.isEmpty()) return

        if (isDetailShow) hideDetail()
        else showDetail()
    }

    private fun showDetail() {
        adapter.setNewData(selected)
        cartLayout.setBackgroundColor(Color.parseColor("#88000000"))
        cartLayout.isClickable=true
        cartLayout.setOnClickListener { hideDetail() }
        arrow.rotate(0f,-180f)
        // Moves the panel up 480dp. hideDetail reverses from the same offset, so both values must
        // change together.
        cartContainer.translateY(0f,-dp2px(480f))
        isDetailShow=true
    }

    private fun hideDetail() {
        cartLayout.setBackgroundColor(Color.parseColor("#00000000"))
        cartLayout.isClickable=false
        arrow.rotate(-180f,0f)
        cartContainer.translateY(-dp2px(480f),0f)
        isDetailShow=false
    }

    private fun onPayClick() {
        if (selected.isEmpty()) return
        // Passes the selection as a JSON string under the key data.
        startActivity<OrderConfirmActivity>("data" to Gson().toJson(selected))
    }

    /**
     * Every menu item opens the order list.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        startActivity<OrderListActivity>()
        return true
    }
}
