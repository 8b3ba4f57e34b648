/*
 * Lists home-screen entries, each pairing a title with a navigation scheme and a permission code.
 * Callers set a count through count(), which stores it on the constant and returns it for
 * chaining. value then renders that count as text, gated by isPermit, and start opens the scheme
 * or shows a no-permission toast. Because count is a var on enum constants, it is one shared value
 * per entry across the process.
 */
package com.brarato.modules.home.bean

import android.content.Context
import android.widget.Toast
import com.brarato.R
import com.brarato.ext.formatNum
import com.brarato.ext.hasPermission
import com.brarato.ext.startScheme
import com.brarato.ff.Page

/**
 * @desc:首页界面点击跳转
 */
enum class HomeAction(
        val title: String,
        private val scheme: String,
        private val permission: String? = null,
        var count: Number = 0
) {
    /**
     * 待办提醒
     */
    BILL_INCOME("待收账单", "yxr://app.example/BillRemindingActivity?type=2", "NOTICES_R"),
    BILL_INCOME_1("今日待收", "", "NOTICES_R"),
    BILL_INCOME_7("7日待收", "", "NOTICES_R"),
    BILL_OUTCOME("待付账单", "yxr://app.example/BillRemindingActivity?type=4", "NOTICEF_R"),
    BILL_OUTCOME_1("今日待付", "", "NOTICEF_R"),
    BILL_OUTCOME_7("7日待付", "", "NOTICEF_R"),

    BILL_CHECKOUT("30天内离店", "yxr://app.example/BillRemindingActivity?type=3", "NOTICEO_R"),
    BILL_CHECKIN("30天内搬入", "yxr://app.example/BillRemindingActivity?type=1", "NOTICEI_R"),
    BILL_OVERDUE("合同已逾期", "yxr://app.example/BillRemindingActivity?type=3", "NOTICEO_R"),
    BILL_MOVE_OUT("退租未结账", "yxr://app.example/ContractRentActivity", "FMCON_R"),

    /**
     * 工单
     */
    SHEET_VIEW_ORDER("预约看房", "yxr://app.example/ViewOrderActivity", "VIEWORDER_R"),
    SHEET_METER("待交割", "yxr://app.example/MeterSheetActivity", "PROPERTYDELIVERY_R"),
    SHEET_REPAIR("报修工单", "yxr://app.example/RepairActivity", "REPAIR_R"),
    SHEET_CLEAN("保洁工单", "yxr://app.example/CleanActivity", "CLEAN_R"),
    SHEET_FEEDBACK("投诉反馈", "", "NULL"),

    /**
     * 审批
     */
    APPROVE_CONTRACT("租客合同", "yxr://app.example/ContactApprovalActivity", "FMCONREVIEW_R"),
    APPROVE_CHECKOUT("退租结算单", "yxr://app.example/SettleApproveListActivity", "FMUNRENTREVIEW_R"),
    APPROVE_METER("抄表账单", "yxr://app.example/ApprovalMeterActivity", "COSTCHECK_R"),
    APPROVE_FLOW("流水审批", Page.Approval.url, "FINANCECHECK_R"),

    /**
     * The "NULL" code makes isPermit false, so start does nothing and value shows zero.
     */
    APPROVE_FLOW_NULL("流水审批", Page.Approval.url, "NULL");

    /**
     * Overwrites the shared count on this constant, so the number stays for every later value read
     * until set again.
     */
    fun count(count : Number) :HomeAction{
        this.count = count
        return this
    }

    val value: String
        get() {
            // The runtime type decides the format: an Int 3 shows "3", while a Float or Double
            // goes through formatNum. Without permission they show "0" or "0.00", and any other
            // Number type yields an empty string.
            return when (count) {
                is Int -> {
                    if (isPermit)  count.toString() else "0"
                }
                is Float, is Double -> {
                    if (isPermit)  formatNum(count) else "0.00"
                }
                else -> ""
            }
        }

    // "NULL" marks an entry that is never accessible
    val isPermit: Boolean
        get() = when (permission) {
            null -> true
            "NULL" -> false
            else -> hasPermission(this, permission)
        }

    fun start(context: Context) {
        // Checked before isPermit so that "NULL" entries return silently instead of showing the
        // no-permission toast.
        if (permission == "NULL") return
        if (isPermit){
            context.startScheme(scheme)
        }else{
            Toast.makeText(context, R.string.no_permission, Toast.LENGTH_SHORT).show()

        }
    }
}
