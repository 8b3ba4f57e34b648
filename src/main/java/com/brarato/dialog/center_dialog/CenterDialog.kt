/*
 * A dialog with a fixed style that shows a given view centred, spanning the width and sized to its
 * content.
 */
package com.brarato.dialog.center_dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.brarato.dialog.R

/**
 * Centred counterpart of BottomDialog: subclasses supply the content view; the cancel flags take
 * effect in onCreate.
 */
open class CenterDialog(
        context: Context,
        private val view: View,
        private val isCancelOnTouchOutside: Boolean,
        private val isCancelOnBack: Boolean
) : Dialog(context, R.style.CenterDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view)
        // Order matters: setCanceledOnTouchOutside(true) turns cancelability back on, so when
        // isCancelOnTouchOutside is true the back key cancels too, even with isCancelOnBack false.
        setCancelable(isCancelOnBack)
        setCanceledOnTouchOutside(isCancelOnTouchOutside)
        window?.apply {
            setGravity(Gravity.CENTER)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // attributes is assigned back so the window applies the changed params.
            attributes = params
        }
    }
}
