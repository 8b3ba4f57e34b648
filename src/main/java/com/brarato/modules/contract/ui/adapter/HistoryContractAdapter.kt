/*
 * Binds each history-contract row with a rounded avatar, the tenant name, the rent period and an
 * action-status label whose text colour follows actionStatus.
 */
package com.brarato.modules.contract.ui.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.loadRoundImage
import com.brarato.modules.contract.service.entity.response.HouseContractResponse

class HistoryContractAdapter : BaseQuickAdapter<HouseContractResponse, BaseViewHolder>(R.layout.item_contact_type_layout) {
    override fun convert(helper: BaseViewHolder, item: HouseContractResponse) {
        helper.getView<ImageView>(R.id.img_item_avatar).apply {
            loadRoundImage(item.photoUrlFull)
        }

        // actionStatus 1, 2 and 4 share the green label colour, while 3, 5, 6 and 7 each map to
        // their own colour resource. Any other value falls back to the theme's primary colour.
        val statusColor = when (item.actionStatus) {
            1, 2, 4 -> ContextCompat.getColor(mContext, R.color.labelGreen)
            3 -> ContextCompat.getColor(mContext, R.color.history_contract_3)
            5 -> ContextCompat.getColor(mContext, R.color.history_contract_5)
            6 -> ContextCompat.getColor(mContext, R.color.history_contract_6)
            7 -> ContextCompat.getColor(mContext, R.color.fontLight)
            else -> ThemeCache.primary
        }
        helper.setText(R.id.tv_item_name, item.firstName)
                .setText(R.id.tv_item_time, "${item.rentStart} - ${item.conRentEnd}")
                .setText(R.id.tv_item_status, item.actionStatusStr)
                .setTextColor(R.id.tv_item_status, statusColor)
    }
}
