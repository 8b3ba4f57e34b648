/*
 * Base dialog that shows a caller-supplied view anchored to the bottom of the screen, at full
 * width and content height. It applies the given back-press and outside-touch cancel flags when
 * created, and only subclasses can construct it.
 */
package com.brarato.dialog.bottom_dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.brarato.dialog.R

open class BottomDialog protected constructor(
        context: Context,
        private val view: View,
        private val isCancelOnTouchOutside: Boolean,
        private val isCancelOnBack: Boolean
) : Dialog(context, R.style.BottomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view)
        setCancelable(isCancelOnBack)
        setCanceledOnTouchOutside(isCancelOnTouchOutside)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Writing the params back is what makes the window take the new size.
            attributes = params
        }
    }
}
