/*
 * Dialog base that sets the subclass's layout on creation and clears the window background, so
 * only the layout's own background shows.
 */
package com.brarato.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

// A dialog whose subclass names its layout.
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract val layout: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
