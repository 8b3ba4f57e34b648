/*
 * Positive-button handler for the confirm-receipt dialog. It sends a confirm-receive request for
 * the item's id on the IO scheduler and switches to the main thread. The success consumer passed
 * to CommonSubscribe then rebuilds the detail form.
 */
package com.brarato.ui.form.create

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.form.helper.Form
import com.brarato.modules.wallet.service.api.DirectTradeService
import com.brarato.modules.wallet.service.enity.response.DirectTradeItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class ConfirmReceiveCallback(private val form: Form, private val item: DirectTradeItem) :
    MaterialDialog.SingleButtonCallback {
    /**
     * Both the which and dialog parameters are ignored. The dialog in DirectTradeDetailForm
     * registers this through onPositive, so it runs only for the confirm button.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        //确认收款
        BaseHttpMethod.getInstance().create(DirectTradeService::class.java)
            .confirmReceive(item.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CommonSubscribe.newInstance(Consumer<Any> {
                // The item is not fetched again, so the rebuilt rows show whatever values this
                // same item object holds.
                DirectTradeDetailForm.create(form, item)
            }))
    }
}
