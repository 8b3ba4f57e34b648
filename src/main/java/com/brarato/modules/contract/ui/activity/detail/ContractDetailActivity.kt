/*
 * Shows one contract's details: it loads the contract by the id passed in the intent, fills the
 * header and installs a tabbed detail fragment. It also builds a bottom bar of contract actions
 * (more, invite binding, renew, check out, settle) from the response's button flags and the user's
 * permissions. The latest response is kept in r and read by every later click handler, so actions
 * only work after the first load has returned. Flows that change the contract call getContractInfo
 * again on success, which hides the bottom bars and rebuilds everything. Tab changes from the
 * fragment swap which bottom bar is shown.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.base.net.Net
import com.brarato.base.net.callback.enqueue
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.Bus
import com.brarato.base.utils.ext.dpInt
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.utils.ext.wrapContent
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.enumpackage.EventBusEnum
import com.brarato.ext.findColor
import com.brarato.ext.extIOSDialog
import com.brarato.ext.nullOrEmpty
import com.brarato.ext.setDrawableStart
import com.brarato.ext.getInt
import com.brarato.ext.makeCallByDial
import com.brarato.ext.hasPermission
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.modules.approval.ui.activity.ApprovalMeterDetailActivity
import com.brarato.modules.billcenter.constant.RentFromWhereEnum
import com.brarato.modules.billcenter.ui.activity.AddBillActivity
import com.brarato.modules.billcenter.ui.activity.BillRentActivity
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.event.ContactSave
import com.brarato.modules.contract.service.entity.response.ContractCheckResult
import com.brarato.modules.contract.service.entity.response.ContractDetailResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.modules.contract.ui.activity.RenewalContractActivity
import com.brarato.modules.contract.ui.activity.ResetOwnerActivity
import com.brarato.modules.contract.ui.fragment.detail.ContractDetailFragment
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.bean.BottomSheetBean
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.widget.BottomSheetDialog
import com.brarato.ui.widget.rent.BottomRentDialog

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_contract_detail.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.intentFor

class ContractDetailActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener,
    ContractDetailFragment.PageSelectCallBack, View.OnClickListener {

    /**
     * Read lazily from the intent; 0 when the extra is missing, and used for every request and for
     * the fragment's arguments.
     */
    private val contractId by lazy { intent.getInt("contractId", 0) }

    override fun buildView() = R.layout.activity_contract_detail

    /**
     * Latest contract detail; null until the first getContractInfo response arrives, so handlers
     * fall back to 0 or skip work via ?. until then.
     */
    private var r: ContractDetailResponse? = null

    /**
     * Set in onCreateOptionsMenu; onOffsetChanged leaves the item alone until then.
     */
    private var menuItem: MenuItem? = null

    private var mFragment: ContractDetailFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("合同详情")
        appbar.addOnOffsetChangedListener(this)
        initBottomActions()
        getContractInfo()
        img_call_phone.setOnClickListener {
            this@ContractDetailActivity.makeCallByDial(r?.mobilePhone)
        }
    }


    /**
     * The contract action bar gets its clicks per view in onContractInfo; only the bill and save
     * bars go through onClick.
     */
    private fun initBottomActions() {
        bottom_bill.setOnClickListener(this)
        bottom_save.setOnClickListener(this)
    }

    /**
     * Asks the server whether pending payments block the action before running method. Callers
     * pass 1 for settling, 5 for renewing and 20 for resetting; type only picks the dialog title.
     * A non-zero flag shows the server message instead, and its second button opens the meter
     * approval for costRecordId (0 when null), but only with COSTCHECK_R permission.
     */
    fun checkPendingPayment(type: Int, method: () -> Unit) {
        Net.rxRetrofit.create(ContractService::class.java)
            .checkPendingPayment(contractId, type).enqueue(this, false) { result: ContractCheckResult ->
                if (result.flag != 0) {
                    TipDialog().show(
                        when(type) {
                            5 -> "无法续租"
                            20 -> "无法重置"
                            else -> "无法结算"
                        },
                        result.message,
                        "关闭", "去审批"
                    ) {
                        hasPermission("COSTCHECK_R", R.string.tip_no_meter_approval_permission) {
                            ApprovalMeterDetailActivity.actionStart(this, result.costRecordId ?: 0)
                        }
                    }
                } else {
                    method.invoke()
                }
            }
    }

    /**
     * All three bottom bars are hidden first, so a reload never leaves a stale bar visible;
     * onContractInfo shows the action bar again only if some action is allowed.
     */
    fun getContractInfo() {
        bottom_contract_info.visibility = View.GONE
        bottom_bill.visibility = View.GONE
        bottom_save.visibility = View.GONE
        Net.rxRetrofit.create(ContractService::class.java).getContractDetail(contractId)
            .enqueue(this) { response: ContractDetailResponse ->
                r = response
                fillInfo(response)
                replaceFragment(response)
                onContractInfo(response)
            }
    }

    /**
     * Status 2 and 5 get their own badge backgrounds; any other status uses the default one.
     */
    private fun fillInfo(r: ContractDetailResponse) {
        txt_status.setBackgroundResource(
            when (r.status) {
                2 -> R.drawable.ic_contract_top_03
                5 -> R.drawable.ic_contract_top_04
                else -> R.drawable.ic_contract_top_02
            }
        )
        // The unrent status is appended in parentheses only when present, e.g. statusStr "A" and
        // unrentStatusStr "B" give "A(B)".
        txt_status.text =
            if (r.unrentStatusStr.nullOrEmpty()) r.statusStr else "${r.statusStr}(${r.unrentStatusStr})"
        txt_address.text = r.addressFull
        txt_name_phone.text = String.format(
            getString(R.string.format_bar_string),
            r.firstName,
            if (r.mobilePhone.nullOrEmpty()) "<未填写电话号码>" else r.mobilePhone
        )
        txt_tag.visibility =
            if (r.contractType == 1 || r.contractType == 2) View.VISIBLE else View.GONE
    }

    /**
     * A new fragment replaces the old one on every load. billType 5 marks the owner side, and
     * editing needs the edit permission, an unbound contract (binding 0) and a status other than
     * 5, the same rule onModifyTenantInfo uses.
     */
    private fun replaceFragment(r: ContractDetailResponse) {
        mFragment = ContractDetailFragment.newInstance(
            bundleOf(
                "contractId" to contractId,
                "isOwner" to (r.billType == 5),
                "flatmateId" to r.flatmateId,
                "isAbleEdit" to (ContractPermission.hasEditPersonInfoPermission(r.billType) && r.binding == 0 && r.status != 5)
            )
        )
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, mFragment!!).commit()
    }

    /**
     * Each action needs both the server's button flag equal to 1 and the matching permission for
     * this billType. Sending an invite code instead needs an unbound contract of type 3 and
     * billType 1 in status 1 or 2, plus FMCONRFIRM_I.
     */
    private fun onContractInfo(r: ContractDetailResponse) {
        val tuiZu = r.btnCheckOut == 1 && ContractPermission.hasCheckOutContractPermission(r.billType)
        val xuZu = r.btnRenew == 1 && ContractPermission.hasRenewContractPermission(r.billType)
        val chongZhi = r.btnReset == 1 && ContractPermission.hasResetContractPermission(r.billType)
        val deletable = r.btnDel == 1 && ContractPermission.hasDeleteContractPermission(r.billType)
        val jieSuan = r.btnPay == 1 && ContractPermission.hasUnrentContractPermission(r.billType)
        val sendCode =
            r.binding == 0 && r.contractType == 3 && r.billType == 1
                    && ((r.status == 1 || r.status == 2)) && hasPermission(
                "FMCONRFIRM_I"
            )
        // With no action allowed, the bar stays hidden as getContractInfo or onPageSelected left
        // it.
        if (!(tuiZu || xuZu || chongZhi || deletable || jieSuan || sendCode)) {
            return
        }
        bottom_contract_info.visibility = View.VISIBLE
        // The bar is rebuilt on each call (every load and every return to the contract tab), so
        // old buttons must go first.
        bottom_contract_info.removeAllViews()
        if (deletable || chongZhi) {
            bottom_contract_info.addView(moreView(deletable, chongZhi))
        }
        // The invite label is greyed once an invite was sent (canSendMsg == 1); tapping it then
        // only toasts.
        if (sendCode) {
            val notCanSendMsg = r.canSendMsg != 1
            bottom_contract_info.addView(divider())
            bottom_contract_info.addView(newTextView(
                if (notCanSendMsg) "邀请绑定" else "已邀绑定", notCanSendMsg
            ) {
                // Only an 11-character phone number is accepted before inviting.
                if (r.mobilePhone.length != 11) {
                    toast("请完善手机号码再邀请绑定")
                    return@newTextView
                }
                if (!notCanSendMsg) {
                    toast("今日已邀请")
                    return@newTextView
                }
                startFlutter(
                    this,
                    Page.BINDINGCONTRACT,
                    mapOf("contractId" to r.id, "channelType" to 1)
                ) { resultCode, _ ->
                    if (resultCode == Activity.RESULT_OK) {
                        // A successful binding page result reloads so canSendMsg and the label
                        // refresh.
                        getContractInfo()
                    }
                }
            })
        }
        if (xuZu) {
            bottom_contract_info.addView(divider())
            bottom_contract_info.addView(newTextView("续租") {
                renewWithPermission()
            })
        }

        if (tuiZu) {
            bottom_contract_info.addView(divider())
            bottom_contract_info.addView(newTextView("退租") {
                showBottomSheet()
            })
        }
        if (jieSuan) {
            bottom_contract_info.addView(divider())
            bottom_contract_info.addView(newTextView("结算") {
                check()
            })
        }

        // Highlight the last action; a renew action right before it keeps the primary text colour
        ((bottom_contract_info.getChildAt(bottom_contract_info.childCount - 1)) as? TextView)?.apply {
            if (this.text != "已邀绑定") {
                setTextColor(findColor(R.color.white))
                setBackgroundColor(findColor(R.color.primary))
            }
            // Buttons alternate with dividers, so childCount - 3 is the button before the last
            // one. For example, children [more, divider, renew, divider, check out] give
            // childCount 5, and index 2 is the renew button, which then turns primary-coloured.
            if (this.text != "续租") {
                ((bottom_contract_info.getChildAt(bottom_contract_info.childCount - 3)) as? TextView)?.apply {
                    if (this.text == "续租") {
                        this.setTextColor(findColor(R.color.primary))
                    }
                }
            }
        }

    }

    /**
     * A thin vertical rule placed before each action button after the first group.
     */
    private fun divider() = View(this).apply {
        layoutParams = LinearLayout.LayoutParams(context.dip(0.5f), context.dip(20f)).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        setBackgroundColor(findColor(R.color.strokeLine))
    }

    /**
     * Zero width with weight 1 makes all buttons share the bar width equally. isDark picks the
     * normal font colour; false gives the greyed tab colour.
     */
    private fun newTextView(
        name: String,
        isDark: Boolean = true,
        method: () -> Unit
    ): TextView {
        return TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, matchParent(), 1f)
            gravity = Gravity.CENTER
            setTextColor(findColor(if (isDark) R.color.fontDark else R.color.tab))
            textSize = 16f
            text = name
            setOnClickListener { method.invoke() }
        }
    }

    /**
     * Sheet ids are fixed: 0 is reset and 1 is delete, and the callback deletes only on id 1, so
     * any other id resets.
     */
    private fun moreView(deleteVisible: Boolean, resetVisible: Boolean): View {
        return LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, matchParent(), 1F)
            gravity = Gravity.CENTER
            setOnClickListener {
                val data = if (deleteVisible && resetVisible) {
                    arrayListOf(
                        BottomSheetBean(0, "重置", R.color.primary),
                        BottomSheetBean(1, "删除", R.color.primary)
                    )
                } else if (deleteVisible) {
                    arrayListOf(BottomSheetBean(1, "删除", R.color.primary))
                } else {
                    arrayListOf(BottomSheetBean(0, "重置", R.color.primary))
                }
                BottomSheetDialog(LifeCycle.stackTop(), data, null) { bottomSheetBean, _ ->
                    if (bottomSheetBean.id != 1) {
                        reset()
                    } else {
                        delete()
                    }
                }.show()
            }
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent(), wrapContent())
                setDrawableStart(R.drawable.ic_more)
                compoundDrawablePadding = dpInt(4f)
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.fontDark))
                textSize = 16f
                text = "更多"
            })
        }
    }

    /**
     * Settlement first runs the pending-payment check with type 1, then opens the bill rent screen
     * in CHECK mode.
     */
    private fun check() {
        checkPendingPayment(1) {
            jump2BillRent(r?.id ?: 0, r?.billType ?: 0, RentFromWhereEnum.CHECK)
        }
    }

    /**
     * billType 1 uses the in-place rent dialog, which reloads when done; other types go straight
     * to the bill rent screen in RENT_CHECK mode.
     */
    private fun showBottomSheet() {
        val contractId = r?.id ?: 0
        val billType = r?.billType ?: 0
        if (billType == 1) {
            BottomRentDialog(contractId, billType) {
                getContractInfo()
            }.show()
        } else {
            jump2BillRent(contractId, billType, RentFromWhereEnum.RENT_CHECK)
        }
    }

    /**
     * Ids are captured before the dialog so its callback uses the values from when the button was
     * tapped.
     */
    private fun renewWithPermission() {
        val contractId = r?.id ?: 0
        val billType = r?.billType ?: 0
        // An unsettled check-out (btnPay == 1) blocks renewing; the dialog offers settling
        // instead. Only billType 1 goes through the pending-payment check before the settle
        // screen.
        if (r != null && r?.btnPay == 1) {
            context.extIOSDialog("提示", "本合同已退租但未结算，请结账后再操作", "去结账", "取消", {
                it.dismiss()
                if (ContractPermission.hasUnrentContractPermission(r?.billType ?: 0)) {
                    if (r != null && r?.billType == 1) {
                        checkPendingPayment(1) {
                            jump2BillRent(contractId, billType, RentFromWhereEnum.CHECK)
                        }
                    } else {
                        jump2BillRent(contractId, billType, RentFromWhereEnum.CHECK)
                    }
                } else {
                    toast("您暂无结算权限，如有需要，请联系管理员")
                }

            })
        } else {
            renew(contractId)
        }
    }

    /**
     * The result callback reloads the contract so flags and buttons reflect the settlement or
     * check-out.
     */
    fun jump2BillRent(id: Int, type: Int, rentFromWhere: RentFromWhereEnum) {
        BillRentActivity.actionStartForResult(
            context,
            id,
            type,
            rentFromWhere
        ) {
            getContractInfo()
        }
    }

    /**
     * Owner contracts (billType 5) need both the contract and person data, fetched together,
     * before opening the renewal screen. Other types pass the type 5 pending-payment check and
     * then hand off to ContractAction.renew.
     */
    private fun renew(contractId: Int) {
        if (r?.billType == 5) {
            contractWithPersonalInfo(contractId) {
                context.startActivity(context.intentFor<RenewalContractActivity>("contractInfoZipPersonResponse" to it))
            }
        } else {
            checkPendingPayment(5) {
                r?.let {
                    ContractAction.renew(
                        this,
                        it.bizType,
                        it.houseId,
                        it.roomId,
                        it.id,
                        it.binding
                    ) {
                        // After renewing, the fragment's pager jumps to index 2 when bills are
                        // viewable, else index 1, since the bill tab is absent without that
                        // permission.
                        if (ContractPermission.hasViewPersonInfoPermission(1)) {
                            mFragment?.requireView()?.findViewById<ViewPager?>(R.id.viewPager)
                                ?.apply {
                                    currentItem = if (ContractPermission.hasViewBillPermission(1)) 2 else 1
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * Confirmation first: the warning says the original contract data and payment records are
     * cleared. Owner contracts open ResetOwnerActivity with combined data; others pass the type 20
     * pending-payment check before ContractAction.reset.
     */
    fun reset() {
        TipDialog(this).show(
            "提示",
            "重置并保存合同后，原合同信息及收款记录将被清除",
            {
                if (r != null && r?.billType == 5) {
                    contractWithPersonalInfo(r?.id ?: 0) {
                        context.startActivity(context.intentFor<ResetOwnerActivity>("contractInfoZipPersonResponse" to it))
                    }
                } else {
                    checkPendingPayment(20) {
                        r?.let {
                            ContractAction.reset(
                                this,
                                it.bizType,
                                it.houseId,
                                it.roomId,
                                it.id
                            )
                        }
                    }
                }
            })
    }

    /**
     * id is read before the dialog; with no loaded response the request uses 0.
     */
    fun delete() {
        val id = r?.id ?: 0
        TipDialog(this).show(
            "提示",
            "删除合同后，个人信息，合同信息以及收款记录都将被清除",
            {
                Net.rxRetrofit.create(ContractService::class.java).deleteContract(id).enqueue(
                    this@ContractDetailActivity
                ) {
                    // On success the caller gets RESULT_OK and this screen closes.
                    showMsg("删除成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    /**
     * Observable.zip pairs the contract info and person responses, so method runs once, only after
     * both requests have emitted.
     */
    fun contractWithPersonalInfo(
        id: Int,
        method: (ContractInfoZipPersonResponse) -> Unit
    ) {
        val api = Net.rxRetrofit.create(ContractService::class.java)
        Observable.zip(api.contractInfo(id), api.contractPerson(id),
            BiFunction<ContractInfoResponse, ContractPersonResponse, ContractInfoZipPersonResponse> { contractInfoResponse, contractPersonResponse ->
                ContractInfoZipPersonResponse(contractInfoResponse, contractPersonResponse)
            }).enqueue(this) {
            method.invoke(it)
        }
    }

    /**
     * The save bar only broadcasts on two buses; this activity does no saving itself.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.brarato.hazuk.R.id.bottom_bill -> {
                // Adding a bill needs FMCONPAY_A; the contract id comes from r and is null before
                // the first load.
                hasPermission("FMCONPAY_A", R.string.tip_no_add_bill_permission) {
                    startActivity(
                        intentFor<AddBillActivity>(
                            "contractId" to r?.id
                        )
                    )
                }
            }
            com.brarato.hazuk.R.id.bottom_save -> {
                Bus.send(ContactSave())
                EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_CONTRACT_MODIFY_TENNER))
            }
        }
    }

    /**
     * The offset equals minus the info container's height only when the app bar is fully
     * collapsed, e.g. a 300 px container gives -300. Then the call icon appears and the title
     * switches to the address; any other offset restores both.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (verticalOffset == -ll_info_container.height) {
            menuItem?.apply {
                if (!isVisible) {
                    isVisible = true
                }
            }
            findViewById<TextView>(R.id.toolbarTxt).also {
                if (it.text == "合同详情") {
                    it.text = r?.addressFull
                }
            }
        } else {
            menuItem?.apply {
                if (isVisible) {
                    isVisible = false
                }
            }
            findViewById<TextView>(R.id.toolbarTxt).also {
                if (it.text != "合同详情") {
                    it.text = "合同详情"
                }
            }
        }
    }

    /**
     * All bottom bars are hidden first, then the one matching the tab is shown. Position 3 has no
     * branch, so every bar stays hidden there.
     */
    override fun onPageSelected(tab: Int) {
        // Tabs come and go with permissions: map the tab back by its title to 合同 0, 账单 1, 承租方/业主 2, 物业交割 3
        val position = when (mFragment?.setViewpagerTitleDataList()?.getOrNull(tab)) { "合同" -> 0; "账单" -> 1; "物业交割" -> 3; else -> 2 }
        bottom_contract_info.visibility = View.GONE
        bottom_bill.visibility = View.GONE
        bottom_save.visibility = View.GONE
        when (position) {
            0 -> {
                r?.apply { onContractInfo(this) }
            }
            // Position 1 is the bill tab.
            1 -> {
                // Without a loaded response the check uses billType 5.
                if (ContractPermission.hasViewBillPermission(r?.billType ?: 5)) {
                    onAddBill()
                } else {
                    onModifyTenantInfo()
                }
            }
            2 -> {
                onModifyTenantInfo()
            }
        }
    }

    /**
     * Owner contracts (billType 5) never show the add-bill bar.
     */
    private fun onAddBill() {
        r?.apply {
            bottom_bill.visibility = if (billType == 5) View.GONE else View.VISIBLE
        }
    }

    private fun onModifyTenantInfo() {
        r?.apply {
            val ableEdit =
                ContractPermission.hasEditPersonInfoPermission(billType) && binding == 0 && status != 5
            bottom_save.visibility = if (!ableEdit) View.GONE else View.VISIBLE
        }
    }

    /**
     * The single menu item is the call action; it starts hidden and only onOffsetChanged reveals
     * it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_item, menu)
        menu.getItem(0).apply {
            setIcon(R.drawable.ic_navbars_call)
            isVisible = false
            menuItem = this
        }
        return true
    }

    /**
     * Every menu selection dials the contract phone, as the only item is the call icon.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        makeCallByDial(r?.mobilePhone)
        return true
    }
}
