/*
 * Shows one customer's details: a header with status, price range, district and contact, plus a
 * pull-to-refresh list of follow-up records. onCreate reads the customer id from the intent, wires
 * the buttons, sets up the list and hides buttons the user lacks permission for. Each onResume
 * asks the presenter for both the customer and the follow-ups; the presenter answers through
 * customerInfo and followList. Those callbacks store the customer in customerData and refill the
 * followUps list that the adapter reads. The give-up, edit and dial actions read customerData, so
 * they have nothing to act on until customerInfo has run.
 */
package com.brarato.modules.customer.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.base.utils.EmptyUtils
import com.brarato.common.UserManager
import com.brarato.ext.hasPermission
import com.brarato.ext.loadUrl
import com.brarato.ext.makeCallByDial
import com.brarato.ext.onClick
import com.brarato.modules.customer.service.presenter.WithLookDetailPresenter
import com.brarato.modules.customer.service.presenter.view.WithLookDetailView
import com.brarato.modules.customer.ui.adapter.FollowUpListAdapter
import com.brarato.modules.house.ui.activity.SearchHouseActivity
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.service.entity.response.FollowUpInfoResponse
import com.brarato.service.permission.ContractPermission

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.intentFor

class WithLookDetailActivity : BaseMvpActivity<WithLookDetailView, WithLookDetailPresenter>(), WithLookDetailView, SpringView.OnFreshListener {

    override fun createPresenter(): WithLookDetailPresenter {
        // The activity is passed in all three constructor slots; the presenter's results come back
        // through the view callbacks below.
        return WithLookDetailPresenter(this, this, this)
    }

    /**
     * Set once in onCreate from the "customerId" extra, and 0 when that extra is absent.
     */
    private var customerId: Int = 0

    /**
     * The adapter holds this same list, so followList changes it in place and then notifies the
     * adapter instead of replacing it.
     */
    private val followUps: ArrayList<FollowUpInfoResponse> = ArrayList()
    private lateinit var followUpListAdapter: FollowUpListAdapter
    /**
     * Stays null until the first customerInfo callback, so every reader goes through ?. or let.
     */
    private var customerData : CustomerInfo ? = null

    override fun onResume() {
        super.onResume()
        // Runs after onCreate on first start and again whenever the screen returns to the
        // foreground, so the header and list reload each time.
        mPresenter.getCustomerInfo(customerId)
        mPresenter.getFollowList(customerId)
    }

    override fun buildView() = R.layout.activity_with_look_detail_layout

    //跟进列表为空时显示
    private val emptyView by lazy {
        // Inflated with the RecyclerView's parent only for layout params and not attached (false),
        // so the adapter can attach it. Because it is lazy, it is built on the first empty result.
        layoutInflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("带看详情")
        this.customerId = intent.getIntExtra("customerId", 0)
        initViewClick()
        initRecycleView()
        checkPermission()
    }
    /*菜单*/
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The edit item appears only with this permission, and the first item of menu_single_item
        // is retitled.
        if(hasPermission(this, "FMPOTENTIAL_E")){
            menuInflater.inflate(R.menu.menu_single_item, menu)
            val menuEdit = menu.getItem(0)
            menuEdit.title = "编辑"
        }
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The only menu item. It passes customerData as last loaded; ignored until the first
        // customerInfo callback, as the edit needs the customer.
        customerData?.let { startActivity(intentFor<EditCustomerActivity>("customer" to it)) }
        return true
    }
    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<SpringView>(R.id.springView_content).type = SpringView.Type.FOLLOW
        findViewById<SpringView>(R.id.springView_content).setListener(this)
        findViewById<SpringView>(R.id.springView_content).header = DefaultHeader(this)
        followUpListAdapter = FollowUpListAdapter(R.layout.item_follow_up, followUps)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = followUpListAdapter
    }

    private fun initViewClick() {
        // Both buttons open the house search with searchFrom 2 and differ only in searchType, 4 or
        // 5.
        findViewById<Button>(R.id.btn_sign).onClick { toSearchHouse(4) }
        findViewById<Button>(R.id.btn_book).onClick { toSearchHouse(5) }
        findViewById<Button>(R.id.btn_give_up).onClick {
            // A tap does nothing until customerData has loaded, because recourceType comes from
            // it.
            customerData?.let { mPresenter.giveUpFollow(it.recourceType, customerId) }
        }
        findViewById<Button>(R.id.btn_follow_up).onClick { mPresenter.followUp(customerId, findViewById<RelativeLayout>(R.id.main)) }

        // Before the customer loads, the phone number passed here is null.
        findViewById<ImageView>(R.id.img_call_phone).onClick { makeCallByDial(this, customerData?.mobilePhone) }
    }

    /**
     * This check only hides buttons. The give-up button's visibility is set later in customerInfo,
     * based on recourceType.
     */
    private fun checkPermission() {
        if (!hasPermission(this, "FMCONINFO_A")) {
            findViewById<Button>(R.id.btn_sign).visibility = View.GONE
        }
        if (!ContractPermission.hasBookPermission()) {
            findViewById<Button>(R.id.btn_book).visibility = View.GONE
        }
        if (!hasPermission(this, "FMPOTENTIAL_U")) {
            findViewById<Button>(R.id.btn_follow_up).visibility = View.GONE
        }
    }

    private fun toSearchHouse(searchType: Int) {
        startActivity(intentFor<SearchHouseActivity>("searchType" to searchType, "searchFrom" to 2))
    }

    /**
     * Redraws the header from customerData. Unknown demandState values show the fallback label and
     * keep the layout's text colour.
     */
    private fun fillCustomerInfo() {
        var startPrice = ""
        var endPrice = ""
        val status = customerData?.demandState
        when (status) {
            1 -> {
                findViewById<TextView>(R.id.tv_status).text = "正常"
                findViewById<TextView>(R.id.tv_status).setTextColor(ContextCompat.getColor(this, R.color.contractMoveIn))
            }
            2 -> {
                findViewById<TextView>(R.id.tv_status).text = "急求"
                findViewById<TextView>(R.id.tv_status).setTextColor(ContextCompat.getColor(this, R.color.contractReserve))
            }
            3 -> {
                findViewById<TextView>(R.id.tv_status).text = "暂缓"
                findViewById<TextView>(R.id.tv_status).setTextColor(ContextCompat.getColor(this, R.color.contractRent))
            }
            4 -> {
                findViewById<TextView>(R.id.tv_status).text = "无效"
                findViewById<TextView>(R.id.tv_status).setTextColor(ContextCompat.getColor(this, R.color.contractMoveOut))
            }
            else -> findViewById<TextView>(R.id.tv_status).text = "未知"
        }
        val start = customerData?.demandStartPrice
        val end = customerData?.demandEndPrice
        val demandDistrict = customerData?.demandDistrict

        // Both null and 0 count as unfilled. For example, start 3000f with end 0f gives "3000.0"
        // and the fallback, because Float.toString keeps the ".0".
        if (start != null && start != 0f) {
            startPrice = start.toString()
        }
        if (end != null && end != 0f) {
            endPrice = end.toString()
        }
        startPrice = if (startPrice == "") "未填" else startPrice
        endPrice = if (endPrice == "") "未填" else endPrice
        // When the district is empty, the fallback label is used; otherwise demandDistrict is
        // shown through toString on the format line.
        val districts = if (EmptyUtils.isEmpty(demandDistrict)) "商圈未填" else demandDistrict
        customerData?.let {
            findViewById<CircleImageView>(R.id.avatar).loadUrl(it.photoUrlFull)
        }
        // The name falls back to a placeholder, but the phone number is set as-is, even when it is
        // null.
        findViewById<TextView>(R.id.tv_name).text = if (EmptyUtils.isNotEmpty(customerData?.fullName)) customerData?.fullName else "姓名未填"
        findViewById<TextView>(R.id.tv_phone).text = customerData?.mobilePhone
        findViewById<TextView>(R.id.tv_content).text = String.format("¥底价%s-高价%s | %s", startPrice, endPrice, districts.toString())
    }

    override fun customerInfo(customerInfo: CustomerInfo) {
        customerData = customerInfo
        customerData?.let {
            // A recourceType of 1 gives the give-up label under FMPOTENTIAL_F, and any other value
            // gives the convert label under FMPOTENTIAL_T. The button is only ever made visible
            // here, so without permission it keeps the layout's visibility.
            if (it.recourceType == 1){
                if(UserManager.getInstance().hasPermission("FMPOTENTIAL_F")){
                    findViewById<Button>(R.id.btn_give_up).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_give_up).text = "放弃"
                }
            }else{
                if(UserManager.getInstance().hasPermission("FMPOTENTIAL_T")){
                    findViewById<Button>(R.id.btn_give_up).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_give_up).text = "转为私客"
                }
            }
        }
        // Runs after customerData is assigned, because fillCustomerInfo reads only that field.
        fillCustomerInfo()
    }

    override fun followList(follows: MutableList<FollowUpInfoResponse>) {
        // Stops the refresh animation first, so it stops even when the result is empty.
        findViewById<SpringView>(R.id.springView_content).onFinishFreshAndLoad()
        followUps.clear()
        //内容倒序
        if (follows.isNotEmpty()) follows.reverse()
        // The reverse acts on the caller's list in place. For example, a received [a, b, c] is
        // shown as c, b, a.
        followUps.addAll(follows)
        // The empty view is set only when the list is empty and is never removed here.
        if (followUps.isEmpty()) {
            followUpListAdapter.setEmptyView(emptyView)
        }
        followUpListAdapter.notifyDataSetChanged()
    }

    override fun giveUpSucceed() {
        // Returns RESULT_OK to the starting activity and closes the screen, because the customer's
        // state has changed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * There is no paging here, because each refresh fetches the whole follow-up list.
     */
    override fun onLoadmore() {
    }

    /**
     * A pull-down reloads only the follow-ups; the customer header refreshes in onResume.
     */
    override fun onRefresh() {
        mPresenter.getFollowList(customerId)
    }
}
