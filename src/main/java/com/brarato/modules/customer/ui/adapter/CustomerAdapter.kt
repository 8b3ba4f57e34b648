/*
 * Binds each customer to a list row. Empty names and districts get fallback text, and the status
 * label is coloured by demand state. Taps on the call icon go to the adapter's child click
 * listener.
 */
package com.brarato.modules.customer.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.CustomerInfo

/**
 * 客源列表
 */
class CustomerAdapter : BaseQuickAdapter<CustomerInfo, BaseViewHolder>(R.layout.item_customer) {

    override fun convert(helper: BaseViewHolder, item: CustomerInfo) {
        // States 1 to 4 map to their own labels and colours; any other value, such as 0, shows the
        // unknown label in the light font colour.
        val state = when (item.demandState) {
            1 -> "正常" to R.color.contractMoveIn
            2 -> "急求" to R.color.contractReserve
            3 -> "暂缓" to R.color.contractRent
            4 -> "无效" to R.color.contractMoveOut
            else -> "未知" to R.color.fontLight
        }
        helper.setText(R.id.tv_name, if (item.fullName.isNullOrEmpty()) "姓名未填" else item.fullName)
                .setText(R.id.tv_status, state.first)
                .setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, state.second))
                .setText(R.id.tv_phone, item.mobilePhone)
                .setText(R.id.tv_content, if (item.demandDistrict.isNullOrEmpty()) "商圈未填" else item.demandDistrict)
                .addOnClickListener(R.id.img_call_phone)
    }
}
