/*
 * Builds an AlertDialog from settings gathered by chained calls; show displays it and returns the
 * same builder object. By default there are buttons 取消 and 确定 and the dialog is cancelable. The
 * show overloads fill in title, message and buttons in one call.
 */
package com.brarato.base.widget.dialog

import android.app.AlertDialog
import android.content.Context
import com.brarato.base.context.LifeCycle

// A message with one or two buttons, over the given page or the one on top.
class TipDialog(private val context: Context = LifeCycle.stackTop()) {

    private var title: String? = null
    private var message: String? = null
    /**
     * Null means no negative button, which is how showTip gets a single button.
     */
    private var negative: String? = "取消"
    private var positive: String = "确定"
    /**
     * When false, back presses and outside touches don't close the dialog.
     */
    private var cancelable = true
    private var onPositive: (() -> Unit)? = null
    private var onNegative: (() -> Unit)? = null

    fun title(title: String?) = apply { this.title = title }

    fun message(message: String?) = apply { this.message = message }

    fun negativeTxt(text: String?) = apply { negative = text }

    fun positiveTxt(text: String) = apply { positive = text }

    fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun onPositive(action: () -> Unit) = apply { onPositive = action }

    fun onNegative(action: () -> Unit) = apply { onNegative = action }

    fun show(): TipDialog {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(positive) { _, _ -> onPositive?.invoke() }
        // An empty title is skipped, which is why the message-only show passes "".
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        // AlertDialog closes itself on either button, so the actions needn't dismiss it.
        negative?.let { builder.setNegativeButton(it) { _, _ -> onNegative?.invoke() } }
        builder.show()
        return this
    }

    /**
     * Sets only the title, message and positive action, so earlier button texts stay.
     */
    fun show(message: String?, onPositive: () -> Unit) = show("", message, onPositive)

    fun show(title: String, message: String?, onPositive: () -> Unit) =
        title(title).message(message).onPositive(onPositive).show()

    fun show(title: String, message: String?, negative: String, positive: String, onPositive: () -> Unit) =
        title(title).message(message).negativeTxt(negative).positiveTxt(positive).onPositive(onPositive).show()

    // One button only.
    fun showTip(title: String, message: String?, button: String = "确定", onPositive: (() -> Unit)? = null) =
        title(title).message(message).negativeTxt(null).positiveTxt(button).apply { this.onPositive = onPositive }.show()
}
