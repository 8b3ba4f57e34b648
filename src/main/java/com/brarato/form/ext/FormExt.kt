/*
 * This is the validation pass used by Form.getValues(true). A rule that returns null passes, and
 * any other result is the message shown.
 */
package com.brarato.form.ext

import android.widget.Toast
import com.brarato.form.helper.Form

/**
 * 按顺序校验显示中的行, 第一条不通过的规则提示出来并返回 true
 */
fun Form.extIsNotValid(): Boolean {
    for (element in this) {
        if (element.isHidden) continue
        for (rule in element.rules) {
            val msg = rule.check(element) ?: continue
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            element.requestFocus()
            return true
        }
    }
    return false
}
