/*
 * Shows a bold message with cancel and confirm buttons, and ignores taps outside itself. show(msg,
 * cancelListener, listener) stores the text and both callbacks before calling the dialog's own
 * show(), and onCreate copies the stored text into msg_txt.
 */
package com.brarato.modules.checkout_counter.ui

import android.content.Context
import android.os.Bundle
import com.brarato.R
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.ext.setBold
import kotlinx.android.synthetic.main.dialog_pay_success.*

class PaySuccessDialog(context: Context) : BaseDialog(context) {

    private var msg: String? = null

    private var listener: (() -> Unit)? = null

    private var cancelListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        msg_txt.text = msg
        msg_txt.setBold(true)
        setCanceledOnTouchOutside(false)
        // Each button runs its callback, if one is set, before dismissing the dialog.
        cancelBtn.setOnClickListener {
            cancelListener?.invoke()
            dismiss()
        }
        confirmBtn.setOnClickListener {
            listener?.invoke()
            dismiss()
        }
    }

    fun show(msg: String, cancelListener: () -> Unit, listener: () -> Unit) {
        // These fields must be set before show(), because onCreate reads them.
        this.msg = msg
        this.cancelListener = cancelListener
        this.listener = listener
        show()
    }

    override val layout: Int get() {
        return R.layout.dialog_pay_success
    }


}
