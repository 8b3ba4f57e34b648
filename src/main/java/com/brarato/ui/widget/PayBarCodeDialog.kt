package com.brarato.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.brarato.R
import com.uuzuche.lib_zxing.activity.CodeUtils

// The pay code as a QR image; with no code given it shows its title.
class PayBarCodeDialog(context: Context, private val code: String? = null) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pay_bar_code)
        if (code.isNullOrEmpty()) {
            setContentView(TextView(context).apply { setText(R.string.pay_bar_code) })
        } else {
            setContentView(ImageView(context).apply { setImageBitmap(CodeUtils.createImage(code, 400, 400, null)) })
        }
    }
}
