/*
 * Single-choice list adapter whose rows show each entry's name and are selected when the entry is
 * checked.
 */
package com.brarato.modules.filtermenu.ui.adapter

import com.brarato.R
import com.brarato.filter.models.ListEntity
import com.brarato.service.entity.bean.BaseBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 单选列表，选中项高亮
 */
class FilterSingleAdapter(data: List<ListEntity<BaseBean>>)
    : BaseQuickAdapter<ListEntity<BaseBean>, BaseViewHolder>(R.layout.item_filter_single, data) {

    override fun convert(helper: BaseViewHolder, item: ListEntity<BaseBean>) {
        helper.setText(R.id.filterName, item.data?.name)
        helper.getView<android.view.View>(R.id.filterName).isSelected = item.isChecked
    }

    /**
     * Leaves at most the entry at position checked, or none if the position is out of range, then
     * redraws every row.
     */
    fun setCheckItem(position: Int) {
        data.forEachIndexed { i, it -> it.isChecked = i == position }
        notifyDataSetChanged()
    }
}
