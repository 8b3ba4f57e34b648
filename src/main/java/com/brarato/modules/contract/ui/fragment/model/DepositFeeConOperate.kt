/*
 * Parses JSON arrays of deposits and fees with Gson and appends one text row per entry to the
 * caller's list, disabled when enable is false.
 */
package com.brarato.modules.contract.ui.fragment.model

import com.brarato.base.utils.NumberUtils
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.google.gson.Gson

/**
 * 押金 (depositCon) 与其他费用 (feeCon) 的 json 列表转为展示行
 */
object DepositFeeConOperate {
    /**
     * Amounts are typed Number so Gson accepts integer or decimal JSON; a missing price is
     * formatted as 0.
     */
    private class Deposit(val typeName: String?, val price: Number?)
    private class Fee(val feeTypeDesc: String?, val fee: Number?, val feeCycleDesc: String?)

    fun createDepositElement(json: String, items: MutableList<Element<*>>, enable: Boolean, decoration: Boolean) {
        Gson().fromJson(json, Array<Deposit>::class.java).forEach {
            items.add(TextElement.createInstance(null).setTitle(it.typeName)
                .setValue("${NumberUtils.formatNum(it.price ?: 0)}元").disable(!enable).setDecoration(decoration))
        }
    }

    fun createFeeConElement(json: String, items: MutableList<Element<*>>, enable: Boolean) {
        Gson().fromJson(json, Array<Fee>::class.java).forEach {
            // A fee with no cycle text still gets the slash, so its value ends with "元/" and
            // nothing after it.
            items.add(TextElement.createInstance(null).setTitle(it.feeTypeDesc)
                .setValue("${NumberUtils.formatNum(it.fee ?: 0)}元/${it.feeCycleDesc.orEmpty()}").disable(!enable))
        }
    }
}
