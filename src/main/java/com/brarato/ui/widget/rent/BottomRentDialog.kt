/*
 * A bottom sheet for confirming a contract checkout, either with settlement or without payment.
 * onCreate wires the three buttons and requests the checkout detail, whose response fills in the
 * unpaid count and amount and enables the without-payment path. Settlement first checks the
 * permission for billType and, for billType 1, asks the server about pending payments before
 * opening BillRentActivity. The method callback is passed on to whichever screen finishes the
 * checkout. LifeCycle.stackTop() must also be a LifecycleProvider, or the casts in both requests
 * fail.
 */
package com.brarato.ui.widget.rent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.base.net.Net
import com.brarato.base.net.callback.enqueue
import com.brarato.base.utils.NumberUtils
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.dialog.bottom_dialog.BottomDialog
import com.brarato.ext.onClick
import com.brarato.ext.hasPermission
import com.brarato.modules.approval.ui.activity.ApprovalMeterDetailActivity
import com.brarato.modules.billcenter.constant.RentFromWhereEnum
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.modules.billcenter.ui.activity.BillRentActivity
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.service.entity.response.RentResponse
import com.brarato.service.permission.ContractPermission

/**
 * 抽出所有的确认退租弹框逻辑
 */
class BottomRentDialog constructor(
    private val mContractId: Int,
    private val billType: Int,
    private val method: () -> Unit
) : BottomDialog(LifeCycle.stackTop(), LayoutInflater.from(LifeCycle.stackTop())
    .inflate(R.layout.bottom_dialog_rent, null), true, true), View.OnClickListener {

    /**
     * Lazy so the lookup runs after onCreate has set the content view; this id comes from
     * com.brarato.hazuk.R.
     */
    private val mTvUnrentCount by lazy { findViewById<TextView>(R.id.tv_unrent_count) }
    private val mTvAmount by lazy { findViewById<TextView>(com.brarato.hazuk.R.id.tv_amount) }

    /**
     * Null until the detail response arrives, and until then the without-payment button does
     * nothing.
     */
    private var mCheckoutDetail: RentResponse? = null
    private var mRentWithoutPayDialog: RentWithoutPayDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.tv_rent_with_pay).onClick(this)
        findViewById<View>(R.id.tv_rent_without_pay).onClick(this)
        findViewById<View>(R.id.tv_cancel).onClick(this)
        //获取退租信息
        getCheckoutDetail(mContractId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_rent_with_pay -> {
                //判断是否有结算账单的权限
                val hasUnrentPayPermission = ContractPermission.hasUnrentPayPermission(billType)
                if (hasUnrentPayPermission) {
                    // Only billType 1 goes through the pending-payment check, while other types
                    // open the checkout screen directly.
                    if (billType == 1) {
                        checkPendingPayment { startToRent() }
                    } else {
                        startToRent()
                    }
                } else {
                    //弹框提示缺少权限，没有权限操作该合同下所有账单
                    TipDialog().showTip(
                        "无权限操作", "该合同有未结算账单, 您无权限操作!", "确认")
                }
                // Runs in every permission branch, so the pending-payment reply arrives after this
                // sheet has already closed.
                dismiss()
            }
            R.id.tv_rent_without_pay -> {
                mCheckoutDetail?.let {
                    // The sheet is dismissed only when a detail exists, and only after the new
                    // dialog is shown.
                    mRentWithoutPayDialog = RentWithoutPayDialog(mContractId, it, method).show()
                    dismiss()
                }
            }
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }


    private fun startToRent() {
        BillRentActivity.actionStartForResult(
            LifeCycle.stackTop(), mContractId, billType, RentFromWhereEnum.RENT_CHECK) { method() }
    }


    private fun getCheckoutDetail(contractId: Int) {
        Net.rxRetrofit.create(BillService::class.java)
            .getCheckoutDetail(contractId, "")
            .enqueue(LifeCycle.stackTop() as LifecycleProvider<*>, false) {
                mCheckoutDetail = it
                // The count is shown as it is, while the amount gets a ¥ prefix after NumberUtils
                // formatting.
                mTvUnrentCount.text = "${it.unPaidPaymentCount}"
                mTvAmount.text = "¥${NumberUtils.formatNum(it.unPaidPayment)}"
            }
    }

    /**
     * This parameter shadows the constructor's method, and here it is startToRent.
     */
    private fun checkPendingPayment(method: () -> Unit) {
        Net.rxRetrofit.create(ContractService::class.java)
            .checkPendingPayment(mContractId, 1)
            .enqueue(LifeCycle.stackTop() as LifecycleProvider<*>, false) {
                // Any non-zero flag blocks checkout and shows the server message. The second
                // button checks the COSTCHECK_R permission before opening the approval detail,
                // passing 0 when costRecordId is null.
                if (it.flag != 0) {
                    TipDialog().show(
                        "无法退房结账", it.message, "关闭", "去审批") {
                        hasPermission(
                            "COSTCHECK_R", R.string.tip_no_meter_approval_permission) {
                            ApprovalMeterDetailActivity.actionStart(context, it.costRecordId ?: 0)
                        }
                    }
                } else {
                    method()
                }
            }
    }
}
