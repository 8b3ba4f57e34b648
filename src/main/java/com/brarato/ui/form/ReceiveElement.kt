/*
 * A balance row: a title, a signed amount with two decimals in the middle column, and an empty
 * right column. The element value holds the amount and cashBalance picks the sign. id and isOut
 * are kept as public properties and are not read here.
 */
package com.brarato.ui.form

import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 余额处理的一行: 标题 | 余额; 值为余额
 */
class ReceiveElement private constructor(tag: String, val id: Any?, val isOut: Any?, val cashBalance: Boolean) : Element<Double>(tag) {

    init {
        layoutId = R.layout.element_text_three
    }

    fun setMid(mid: Double): ReceiveElement {
        setValue(mid)
        return this
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.titleTxt, title)
            .setText(R.id.midTxt, "${if (cashBalance) '+' else '-'}${String.format("%.2f", value ?: 0.0)}")
            .setText(R.id.valueTxt, "")
    }

    companion object {
        fun createInstance(tag: String, id: Any?, money: Double, isOut: Any?, cashBalance: Boolean) =
            ReceiveElement(tag, id, isOut, cashBalance).setMid(money)
    }
}
