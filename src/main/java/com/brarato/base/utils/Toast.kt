package com.brarato.base.utils

import com.brarato.base.utils.ext.showMsg

fun String.toast() = showMsg()
