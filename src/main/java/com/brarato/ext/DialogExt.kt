package com.brarato.ext

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.freeler.iosdialog.IOSDialog

// A confirmation; the positive action gets the dialog and closes it itself, the negative one closes it.
fun Context.extIOSDialog(title: String?, message: String, positive: String, negative: String, onPositive: (IOSDialog) -> Unit): IOSDialog =
    IOSDialog.Builder(this)
        .setTitle(title)
        .setSubTitle(message)
        .setPositiveText(positive)
        .setNegativeText(negative)
        .setOnPositiveClickListener { _, dialog -> onPositive(dialog) }
        .setOnNegativeClickListener { _, dialog -> dialog.dismiss() }
        .show()

// Two buttons, each closing the dialog before its action.
fun Context.extDialog(title: String, message: String, first: String, second: String,
                      onFirst: (() -> Unit)?, onSecond: (() -> Unit)?, cancelable: Boolean) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(first) { _, _ -> onFirst?.invoke() }
        .setPositiveButton(second) { _, _ -> onSecond?.invoke() }
        .setCancelable(cancelable)
        .show()
}

// Leaving a page with unsaved input asks first.
fun Activity.extCommonBackDialog(onSure: () -> Unit) =
    extDialog("提示", "确定放弃当前编辑的内容吗？", "取消", "确定", null, onSure, true)
