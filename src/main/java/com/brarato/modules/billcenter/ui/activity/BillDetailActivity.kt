/*
 * Bill detail screen. It loads the bill and its pay records through BillDetailModel, renders them
 * with BillDetailForm and shows buttons by status. Every successful void, revoke or due-date
 * change reloads through done, and the form's refresh callback also calls load.
 */
package com.brarato.modules.billcenter.ui.activity

import android.app.DatePickerDialog
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.format
import com.brarato.ext.setVisible
import com.brarato.ext.toDate
import com.brarato.modules.billcenter.service.entity.response.PaymentZipResponse
import com.brarato.modules.billcenter.service.presenter.BillDetailModel
import com.brarato.modules.billcenter.ui.form.BillDetailForm
import com.brarato.modules.billcenter.ui.pop.PromptMenu
import kotlinx.android.synthetic.main.activity_bill_detail.*
import java.util.Calendar
import java.util.Date

/**
 * 账单详情
 */
class BillDetailActivity : BaseActivity() {

    private val model by lazy { BillDetailModel(this, this) }
    private val form by lazy { BillDetailForm(this, recyclerView) }
    private var paymentId = 0
    private var settleId: String? = null

    override fun buildView() = R.layout.activity_bill_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("账单详情")
        paymentId = intent.getIntExtra("paymentId", 0)
        settleId = intent.getStringExtra("settleId")
        form.setOnRefresh { load() }
        voidBtn.setOnClickListener {
            TipDialog().show("确认作废该账单？") { model.voidBill(paymentId) { done("作废成功") } }
        }
        revokeBtn.setOnClickListener {
            TipDialog().show("确认撤销该账单的收付款？") { model.revokeBill(paymentId) { done("撤销成功") } }
        }
        remindBtn.setOnClickListener {
            PromptMenu(this).show { model.sendMessage(paymentId, it, 1) { showMsg("发送成功") } }
        }
        load()
    }

    private fun load() = model.getBillInfo(paymentId, settleId) { fill(it) }

    private fun fill(zip: PaymentZipResponse) {
        val info = zip.paymentInfoResponse
        form.create(info, zip.paymentPaysResponse)
        // Status 2 shows the void, remind and due-date buttons; status 1 shows only revoke; any
        // other status, such as 6, hides the whole bottom bar.
        val todo = info.status == 2
        setVisible(bottomBar, todo || info.status == 1)
        setVisible(voidBtn, todo)
        setVisible(remindBtn, todo)
        setVisible(deadlineBtn, todo)
        setVisible(revokeBtn, info.status == 1)
        // Set again on each fill so the picker starts from the latest due date; a null due date
        // starts from today.
        deadlineBtn.setOnClickListener { pickDeadline(info.deadLine?.toDate("yyyy-MM-dd") ?: Date()) }
    }

    private fun pickDeadline(date: Date) {
        val c = Calendar.getInstance().apply { time = date }
        DatePickerDialog(this, { _, y, m, d ->
            c.set(y, m, d)
            model.changeDeadline(paymentId, c.time.format("yyyy-MM-dd")) { done("修改成功") }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Shared by all three actions: it shows the message, then reloads so the buttons match the new
     * status.
     */
    private fun done(msg: String) {
        showMsg(msg)
        load()
    }

    override fun onDestroy() {
        form.destroy()
        super.onDestroy()
    }
}
