/*
 * Binds each bottom sheet entry to a list row, showing its description in the entry's own color or
 * in the accent color when it has none.
 */
package com.brarato.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.bean.BottomSheetBean

class BottomSheetAdapter(list: List<BottomSheetBean>) : BaseQuickAdapter<BottomSheetBean, BaseViewHolder>(R.layout.item_bottom_sheet, list) {

    override fun convert(helper: BaseViewHolder, item: BottomSheetBean) {
        // item.color is a color resource id, resolved through the adapter's context at bind time.
        helper.setText(R.id.description, item.description).setTextColor(R.id.description, ContextCompat.getColor(mContext, item.color
                ?: R.color.accent))
    }
}
