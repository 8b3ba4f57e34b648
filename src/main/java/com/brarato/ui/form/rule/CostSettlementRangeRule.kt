/*
 * A validation rule that passes when a cost row's entered amount is strictly greater than min, and
 * otherwise returns msg. It casts the element to CostSettlementElement, so any other element type
 * throws ClassCastException.
 */
package com.brarato.ui.form.rule

import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.ui.form.CostSettlementElement

/**
 * 费用项的金额须大于 min
 */
class CostSettlementRangeRule(private val min: Float, private val msg: String) : Rule() {
    override fun check(element: Element<*>): String? =
        if ((element as CostSettlementElement).edtValue > min) null else msg
}
