/*
 * Toasts on the application context: messages are short and errors are long. The Any receivers let
 * any object call them.
 */
package com.brarato.base.utils.ext

import android.widget.Toast
import com.brarato.base.context.AppProvider

fun String.showMsg() = Toast.makeText(AppProvider.context, this, Toast.LENGTH_SHORT).show()

fun String.showError() = Toast.makeText(AppProvider.context, this, Toast.LENGTH_LONG).show()

fun Any.showMsg(msg: String) = msg.showMsg()

fun Any.showError(msg: String) = msg.showError()
