/*
 * Converters for the customer form: two turn an option into display text, and two turn an
 * element's selection into the fields it submits.
 */
package com.brarato.modules.customer.ui.form.create

import com.brarato.form.model.Element
import com.brarato.form.model.helpers.Convert
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.service.entity.litepal.FlatmateTypeData

class FlatmateTypeOptionToString : Convert<FlatmateTypeData, String> {
    override fun apply(t: FlatmateTypeData): String = t.name ?: ""
}

/**
 * 客源类型以 code 提交
 */
class FlatmateTypeValue : Convert<Element<FlatmateTypeData>, HashMap<String, Any?>> {
    /**
     * Submits the option's code under the element's tag, or null when nothing is picked.
     */
    override fun apply(t: Element<FlatmateTypeData>): HashMap<String, Any?> = hashMapOf(t.tag to t.value?.code)
}

/**
 * 1 私客, 2 公客
 */
class ResourceTypeOptionToString : Convert<Int, String> {
    /**
     * Any value but 1, including 0, shows the second label.
     */
    override fun apply(t: Int): String = if (t == 1) "私客" else "公客"
}

/**
 * 来源/状态: {channel: 来源, status: 状态}
 */
class DoublePickerValue : Convert<Element<DoubleValue<Int, Int>>, HashMap<String, Any?>> {
    override fun apply(t: Element<DoubleValue<Int, Int>>): HashMap<String, Any?> =
            hashMapOf("channel" to t.value?.l, "status" to t.value?.r)
}
