/*
 * Builds a dialog on the top activity holding a three-field form: a contract-type picker preset to
 * 1, a rent-end date picker bounded by the checkout detail's rent start and end, and a
 * decorate-flag picker preset to 2. Constructing the object already shows the dialog, because init
 * touches the lazy dialog. Confirming dismisses it, reads the form values, adds the contract id
 * and sends them through BillService.checkout. On success a message is shown and the callback
 * runs.
 */
package com.brarato.ui.widget.rent

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.freeler.iosdialog.IOSDialog
import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.enqueue
import com.brarato.base.utils.ext.showMsg
import com.brarato.form.helper.Form
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.service.entity.response.RentResponse
import com.brarato.ui.form.customElement.CustomerDatePickerElement
import com.brarato.ui.form.customElement.CustomerPickerElement

// 退租不付款
class RentWithoutPayDialog(private val mContractId: Int, private val mCheckoutDetail: RentResponse,
                           private val method: () -> Unit) : View.OnClickListener {

    /**
     * Built lazily on first access; because the builder ends with show(), that first access also
     * displays the dialog.
     */
    private val mDialog: IOSDialog by lazy {
        IOSDialog.Builder(LifeCycle.stackTop())
                .setDialogWidth(320)
                .setContentView(R.layout.dialog_rent_without_pay)
                .show()
    }

    private val mRecyclerView: RecyclerView by lazy {
        mDialog.getView<RecyclerView>(R.id.recyclerView_dialog_rent)
    }

    private var mForm: Form? = null

    /**
     * Buttons are wired and the form attached here because the dialog's views exist only once
     * mDialog has been built.
     */
    init {
        with(mDialog) {
            setChildViewClick(com.printer.R.id.negativeBtn, this@RentWithoutPayDialog)
            setChildViewClick(com.printer.R.id.positiveBtn, this@RentWithoutPayDialog)

            setFormElement()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.printer.R.id.negativeBtn -> {
                mDialog.dismiss()
            }

            com.printer.R.id.positiveBtn -> {
                mDialog.dismiss()
                // The request goes out only if the form's getValue emits a map; with no form
                // nothing is sent.
                mForm?.apply {
                    getValue(false)?.subscribe {
                        checkout(it)
                    }
                }
            }
        }
    }

    private fun checkout(map: MutableMap<String, Any>) {
        BaseHttpMethod.getInstance().create(BillService::class.java).run {
            // Written after the form values, so it overrides any form entry with the same key.
            map.put("contractId", mContractId)
            checkout(map)
        }.enqueue(LifeCycle.stackTop() as LifecycleProvider<*>) {
            "退租成功".showMsg()
            method()
        }
    }

    private fun setFormElement() {
        val list = arrayListOf(
                CustomerPickerElement.createRentConType().setValue(1),
                CustomerDatePickerElement.createRentEnd(mCheckoutDetail.rentStart, mCheckoutDetail.rentEnd),
                CustomerPickerElement.createDecorateFlag().setValue(2)
        )
        mForm = Form(LifeCycle.stackTop(), mRecyclerView)
        mForm?.replaceElements(list)
    }

    /**
     * Returns this so calls can be chained; the dialog is already visible after construction.
     */
    fun show(): RentWithoutPayDialog {
        mDialog.show()
        return this
    }

    fun dismiss() {
        mDialog.dismiss()
    }

}
