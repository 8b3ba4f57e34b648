/*
 * A document-number input built on InputElement, with a plain string value. For ID cards, a key
 * listener limits typing to digits and X. Otherwise, or after enableShowSoftInput(true), plain
 * text input is used.
 */
package com.brarato.ui.form

import android.text.InputType
import android.text.method.DigitsKeyListener
import android.widget.EditText

/**
 * 证件号输入; 身份证只能输入数字和 X
 */
class InputIdCardElement private constructor(tag: String, isIdCard: Boolean) :
    InputElement<String>(tag, InputType.TYPE_CLASS_TEXT, { it }) {
    // ID-card rows start with the digits-and-X listener. Other document types start with plain
    // text.
    private var showSoftInput = !isIdCard

    // Takes effect on the next bind, because applyInputType only runs inside convert.
    fun enableShowSoftInput(enable: Boolean) {
        showSoftInput = enable
    }

    override fun applyInputType(editText: EditText) {
        if (showSoftInput) {
            // The key listener is cleared before the plain text type is set, so a digit listener
            // left on a recycled view does not stay.
            editText.keyListener = null
            editText.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            editText.keyListener = DigitsKeyListener.getInstance("0123456789Xx")
        }
    }

    companion object {
        fun idCard(tag: String, isIdCard: Boolean) = InputIdCardElement(tag, isIdCard)
    }
}
