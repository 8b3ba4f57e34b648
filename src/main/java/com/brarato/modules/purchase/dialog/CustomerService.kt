/*
 * Shows the hotline and hours in a dialog; the dial button opens the phone dialer with the number
 * filled in, and cancel just closes the dialog.
 */
package com.brarato.modules.purchase.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 联系客服
 */
class CustomerService(val context: Context) {
    private val phone = "400-000-0000"

    fun show() {
        AlertDialog.Builder(context)
            .setTitle("联系客服")
            .setMessage("客服电话：$phone\n工作日 9:00-18:00")
            .setNegativeButton("取消", null)
            .setPositiveButton("拨打") { _, _ ->
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }
            .show()
    }
}
