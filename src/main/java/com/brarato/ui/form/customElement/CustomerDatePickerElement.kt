/*
 * Builds the row for the actual rent-end date. Strings in yyyy-MM-dd format are parsed to set the
 * minimum date and the starting value. The picked date is formatted back in the same pattern when
 * it is sent.
 */
package com.brarato.ui.form.customElement

import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 退租相关的日期行
 */
object CustomerDatePickerElement {

    /**
     * 实际退租时间, 不早于合同开始日; 以 yyyy-MM-dd 提交
     */
    fun createRentEnd(rentStart: String?, rentEnd: String?): Element<*> {
        // A single formatter both parses the inputs and formats the sent value, so both use one
        // pattern.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val element = DatePickerElement.createInstance("rentEnd")
        // A null rentStart leaves no minimum date. A non-null string that does not match the
        // pattern throws ParseException.
        rentStart?.let { format.parse(it) }?.let { element.setMiniDate(it) }
        return element.setTitle("实际退租时间")
            .setValue(rentEnd?.let { format.parse(it) })
            .setValueToServer { hashMapOf(it.tag to it.value?.let { date -> format.format(date) }) }
    }
}
