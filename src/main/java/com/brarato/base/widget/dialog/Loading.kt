/*
 * Modal progress spinner. Back presses and outside touches can't close it, so callers must dismiss
 * it.
 */
package com.brarato.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

class Loading(context: Context) : Dialog(context) {

    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    companion object {
        fun show(context: Context): Loading = Loading(context).apply { show() }
    }
}
