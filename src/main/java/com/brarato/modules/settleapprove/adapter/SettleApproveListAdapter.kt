/*
 * Shows each settlement approval as one row: address, status, rent period, amount, applicant and
 * remark, with the status text tinted by `unrentStatus` and two rows hidden or shown by it.
 */
package com.brarato.modules.settleapprove.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.findColor
import com.brarato.ext.nullOrEmpty
import com.brarato.modules.settleapprove.service.entity.SettleApproveListResponse

class SettleApproveListAdapter : BaseQuickAdapter<SettleApproveListResponse, BaseViewHolder>(R.layout.item_unrent_approve) {

    override fun convert(helper: BaseViewHolder, item: SettleApproveListResponse) {

        // Status 1 and any unlisted status use the accent color, so status 3 looks the same as
        // status 1; 2 is greyed out and 4 uses the primary color.
        val statusColor = when (item.unrentStatus) {
            1 -> R.color.accent
            2 -> R.color.fontLight
            4 -> R.color.primary
            else -> R.color.accent
        }

        // The last two calls make the applicant row depend on status 1, and the remark row on
        // status 4 with a non-empty `approvalRemark`.
        helper.setText(R.id.tx_address, item.address)
                .setText(R.id.tx_status, item.unrentStatusName)
                .setText(R.id.tx_rent_range, "租期：${item.rentCycle}")
                .setText(com.brarato.hazuk.R.id.tx_price, "金额：${item.payment}")
                .setTextColor(R.id.tx_status, mContext.findColor(statusColor))
                .setText(R.id.tx_apply_person, String.format("申请人：%s", item.unrentEmployee))
                .setText(R.id.txt_remark, String.format("备注：%s", item.approvalRemark))
                .setGone(R.id.tx_apply_person, item.unrentStatus == 1)
                .setGone(R.id.txt_remark, item.unrentStatus == 4 && !item.approvalRemark.nullOrEmpty())

    }
}
