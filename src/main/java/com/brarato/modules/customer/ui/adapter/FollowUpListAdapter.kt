/*
 * Fills each follow-up row: the action type becomes a label joined to the employee name, and the
 * time and comment are shown unchanged.
 */
package com.brarato.modules.customer.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.FollowUpInfoResponse

/**
 * 跟进记录
 */
class FollowUpListAdapter(layoutResId: Int, data: List<FollowUpInfoResponse>) :
        BaseQuickAdapter<FollowUpInfoResponse, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FollowUpInfoResponse) {
        // Only 1, 2, 3 and 5 have their own labels; 4 or any other value gets the generic one.
        val type = when (item.actionType) {
            1 -> "电话跟进"
            2 -> "带看"
            3 -> "面谈"
            5 -> "放弃跟进"
            else -> "跟进"
        }
        helper.setText(R.id.tv_follow_type, "$type · ${item.employeeName ?: ""}")
                .setText(R.id.tv_follow_time, item.createTime)
                .setText(R.id.tv_follow_comment, item.comment)
    }
}
