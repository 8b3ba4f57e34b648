/*
 * Binds one bill record to a detail row showing its name, signed amount, duration, fee rate and an
 * optional cost line.
 */
package com.brarato.ui.form

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.NumberUtils
import com.brarato.ext.formatNum
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.service.entity.response.RecordListBean

class BillParticularsElement(
    val data: RecordListBean
) : Element<RecordListBean>("", 778385470) {

    init {
        layoutId = R.layout.item_bill_detail
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        // Any hasPay other than 1 gets a minus sign, so a formatted amount of 300 with hasPay 0
        // shows as -300.
        val amount = ("" + formatNum(data.amount)).let { amount ->
            if (data.hasPay != 1) "-$amount" else amount
        }
        val time = data.duration
        // A unitFee of exactly 0 shows the one-time label. Otherwise the row shows the formatted
        // fee per unit, using the month unit when unit is null.
        val unit = if (data.unitFee == 0f) "一次性" else "${NumberUtils.formatNum(data.unitFee)}/${data.unit ?: "月"}"

        holder.setText(R.id.nameTxt, data.typeName)
        holder.setText(R.id.amountTxt, amount)
        holder.setText(R.id.timeTxt, time)
        holder.setText(R.id.infoTxt, unit)
        holder.setText(R.id.costTxt, data.costStr ?: "").setGone(R.id.costTxt, data.costStr.isNullOrEmpty().not())
    }
}
