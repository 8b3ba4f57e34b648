/*
 * Move-out settlement screen. It fetches checkout details for the contract and keeps the fee items
 * in a local list. Whenever that list changes, it rebuilds the form with the items inserted above
 * the outgoing total. Items are added or edited in a dialog with its own form. submit uploads
 * proof images, then posts the form values with the item list and closes with RESULT_OK. A bus
 * event carrying a new move-out date reloads everything.
 */
package com.brarato.modules.billcenter.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.enqueue
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.Bus
import com.brarato.base.utils.registerInBus
import com.brarato.ext.format
import com.brarato.ext.formatNum
import com.brarato.ext.startForResult
import com.brarato.form.helper.Form
import com.brarato.form.model.TextElement
import com.brarato.modules.billcenter.constant.RentFromWhereEnum
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.service.entity.event.RentInfoGetEvent
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.RentResponse
import com.brarato.ui.form.create.bill.CreateBillRentForm
import com.brarato.ui.form.create.bill.CreateBillRentModifyForm
import com.brarato.utils.UploaderManager
import com.freeler.iosdialog.IOSDialog
import kotlinx.android.synthetic.main.activity_bill_rent.*
import java.util.Date

/**
 * 退租结账
 */
class BillRentActivity : BaseActivity() {

    private val service by lazy { BaseHttpMethod.getInstance().create(BillService::class.java) }
    private val contractId by lazy { intent.getIntExtra("contractId", 0) }
    /**
     * Cast without a null check, so the caller must put a "from" extra; actionStartForResult does.
     */
    private val from by lazy { intent.getSerializableExtra("from") as RentFromWhereEnum }
    private lateinit var form: Form
    private lateinit var detail: RentResponse
    /**
     * Working copy of the fee items; each load replaces it with the server list, which drops local
     * edits.
     */
    private val items = mutableListOf<RentResponse.PrListBean>()

    override fun buildView() = R.layout.activity_bill_rent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("退租结账")
        form = Form(this, recyclerView)
        // Adding reads detail.rentEnd, so the button does nothing until the first load has
        // finished.
        bottom.setOnSubClick { if (::detail.isInitialized) modify(null) }
        bottom.setOnMainClick { submit() }
        // 退租时间变了, 按新的时间重新获取退租信息
        Bus.bus.ofType(RentInfoGetEvent::class.java).subscribe { load(it.rentEnd) }.registerInBus(this)
        load(null)
    }

    override fun onDestroy() {
        Bus.unregister(this)
        form.onDestroy()
        super.onDestroy()
    }

    /**
     * settleId is always sent empty; rentEnd is null on the first load and the event's date after
     * that.
     */
    private fun load(rentEnd: String?) = service.getCheckoutDetail(contractId, "", rentEnd).enqueue(this) {
        detail = it
        items.clear()
        items += it.prList.orEmpty()
        show()
    }

    // 费用明细在收支合计之前, 点一项修改
    private fun show() {
        // hasPay 1 counts as income and anything else as expense: items of 100 (hasPay 1) and 30
        // (hasPay 2) give 100 in and 30 out.
        val amountIn = items.filter { it.hasPay == 1 }.sumOf { it.amount }
        val amountOut = items.filter { it.hasPay != 1 }.sumOf { it.amount }
        CreateBillRentForm.create(form, detail, amountIn, amountOut, from)
        // Each item goes at at + i, so the items keep their list order just above the outgoing
        // total row.
        val at = form.indexOf(form.getElementByTag(CreateBillRentForm.ELEMENT_TOTAL_OUT))
        items.forEachIndexed { i, item ->
            form.insertElement(at + i, TextElement.createInstance(null).setTitle(item.typeName)
                .setValue((if (item.hasPay == 1) "+" else "-") + formatNum(item.amount))
                .onClick { modify(item) })
        }
    }

    // 添加或修改一项费用
    private fun modify(item: RentResponse.PrListBean?) {
        val dialog = IOSDialog.Builder(this).setTitle(if (item == null) "添加费用" else "修改费用")
            .setContentView(R.layout.dialog_rent_without_pay).show()
        val itemForm = Form(this, dialog.getView(R.id.recyclerView_dialog_rent))
        CreateBillRentModifyForm.create(itemForm, item, item == null, detail.rentEnd ?: Date().format())
        dialog.setChildViewClick(R.id.negativeBtn) { dialog.dismiss() }
        dialog.setChildViewClick(R.id.positiveBtn) {
            // A null result ends the click here and leaves the dialog open.
            val values = itemForm.getValues(true) ?: return@setChildViewClick
            val type = itemForm.getElementValueByTag<IdentifiableModel>(CreateBillRentModifyForm.ELEMENT_TAG_TYPE)!!
            // A new item gets id 0 and hasPay 1, with 0, 0f, 1 and 1 for the trailing flags. An
            // edit keeps the old item's id, direction and flags.
            val bean = RentResponse.PrListBean(item?.id ?: 0, type.ID, type.description, item?.hasPay ?: 1,
                values[CreateBillRentModifyForm.ELEMENT_TAG_START] as String?,
                values[CreateBillRentModifyForm.ELEMENT_TAG_END] as String?,
                values[CreateBillRentModifyForm.ELEMENT_TAG_MONEY].toString().toDouble(),
                values[CreateBillRentModifyForm.ELEMENT_TAG_DOC] as String?, item?.payType ?: 0, item?.preAmount ?: 0f,
                item?.editFlag ?: 1, item?.amountEditFlag ?: 1)
            // Replacing in place keeps the row's position; show() then recomputes the totals and
            // rows.
            if (item == null) items += bean else items[items.indexOf(item)] = bean
            dialog.dismiss()
            show()
        }
    }

    private fun submit() {
        val values = form.getValues(true) ?: return
        values["contractId"] = contractId
        // The picked Date is sent as yyyy-MM-dd HH:mm text, and a null date stays null.
        values["payDate"] = (values["payDate"] as Date?)?.format("yyyy-MM-dd HH:mm")
        values["prList"] = items
        // The values, including the "proofImages" entry, go to UploaderManager first; settle runs
        // in its callback with the map it hands back.
        UploaderManager.submit(values, "proofImages") {
            service.settle(it).enqueue(this) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        fun actionStartForResult(context: Context, contractId: Int, billType: Int, from: RentFromWhereEnum, onResult: () -> Unit) {
            // onResult runs only for RESULT_OK, so backing out triggers nothing.
            context.startForResult(Intent(context, BillRentActivity::class.java)
                .putExtra("contractId", contractId).putExtra("billType", billType).putExtra("from", from)) { code, _ ->
                if (code == Activity.RESULT_OK) onResult()
            }
        }
    }
}
