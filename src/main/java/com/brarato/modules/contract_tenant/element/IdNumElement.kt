/*
 * Form input for an identity number bound to the element's value. convert sets the title, adding a
 * pending-check suffix when alert is on, and picks the keyboard mode. It then takes the hint and
 * enabled state from isDisabled and writes each edit back through changeValue.
 */
package com.brarato.modules.contract_tenant.element

import android.text.InputType
import android.text.method.DigitsKeyListener
import android.widget.EditText
import com.brarato.R
import com.brarato.form.model.Element
import com.brarato.ui.form.bindText
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 证件号; showAlert 时标题后标出证件待核验
 */
class IdNumElement(tag: String = "idNum") : Element<String>(tag) {
    private var hint: String? = null
    private var alert = false
    private var showSoftInput = true

    init {
        layoutId = R.layout.element_input
    }

    fun showAlert(alert: Boolean): IdNumElement {
        this.alert = alert
        return this
    }

    fun setHint(hint: String): IdNumElement {
        this.hint = hint
        return this
    }

    /**
     * Unlike the other setters this returns Unit, so it cannot be used inside a chain.
     */
    fun enableShowSoftInput(enable: Boolean) {
        showSoftInput = enable
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.titleTxt, if (alert) "$titleText(待核验)" else titleText)
        val editText = holder.getView<EditText>(R.id.valueTxt)
        // When soft input is off, the key listener accepts only digits and X or x.
        if (showSoftInput) editText.inputType = InputType.TYPE_CLASS_TEXT
        else editText.keyListener = DigitsKeyListener.getInstance("0123456789Xx")
        editText.hint = if (isDisabled) "" else hint
        editText.isEnabled = !isDisabled
        editText.bindText(value) { changeValue(it) }
    }
}
