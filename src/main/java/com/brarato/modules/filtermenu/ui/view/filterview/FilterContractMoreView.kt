package com.brarato.modules.filtermenu.ui.view.filterview

import android.app.Activity
import android.widget.Button
import com.brarato.R
import com.brarato.base.utils.DateConvertUtils
import com.brarato.filter.elements.FilterView
import com.brarato.ui.widget.CustomDateRange

/**
 * 更多筛选：退租时间段，发 startTime、endTime
 */
class FilterContractMoreView private constructor(activity: Activity)
    : FilterView<Pair<String?, String?>>(activity, R.layout.filter_contract_more, 3) {

    companion object {
        fun createInstance(activity: Activity): FilterView<Pair<String?, String?>> = FilterContractMoreView(activity)
                .setDisplayValue { "筛选" }
                .setValueToServer { mapOf("startTime" to it?.first, "endTime" to it?.second) }
                .setTitle("筛选")
                .build()
    }

    override fun build(): FilterView<Pair<String?, String?>> {
        val range: CustomDateRange = findViewById(R.id.item_away_time)
        findViewById<Button>(R.id.btn_reset).setOnClickListener {
            range.setStartDate(null)
            range.setEndDate(null)
        }
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            val picked = Pair(range.startDate?.let { DateConvertUtils.dateToString(it) },
                    range.endDate?.let { DateConvertUtils.dateToString(it) })
            val newValue = if (picked.first == null && picked.second == null) null else picked
            if (isValueChange(value, newValue)) {
                value = newValue
                valueChange.onNext(this)
            }
            helper?.hide(true)
        }
        return this
    }

    override fun onOpen(): FilterView<Pair<String?, String?>> {
        val range: CustomDateRange = findViewById(R.id.item_away_time)
        range.setStartDate(value?.first)
        range.setEndDate(value?.second)
        return this
    }
}
