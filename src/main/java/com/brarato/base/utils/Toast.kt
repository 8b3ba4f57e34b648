/*
 * Short toast helpers; toastMsg is the name Java sees.
 */
package com.brarato.base.utils

import com.brarato.base.utils.ext.showMsg

fun String.toast() = showMsg()
@JvmName("toastMsg")
fun toast(msg: String) = msg.toast()
