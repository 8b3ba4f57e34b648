/*
 * Filter panel for a move-out date range, sent as startTime and endTime. Confirm stores the two
 * field texts as a pair and notifies listeners when the value changed; opening the panel refills
 * the fields from the stored value, so edits left unconfirmed are dropped.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import android.app.Activity
import android.app.DatePickerDialog
import android.widget.Button
import android.widget.TextView
import com.brarato.R
import com.brarato.filter.elements.FilterView
import java.util.Calendar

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

    /**
     * Lazy, so each view is looked up on first use in build rather than at construction.
     */
    private val startTime: TextView by lazy { findViewById<TextView>(R.id.tx_start_time) }
    private val endTime: TextView by lazy { findViewById<TextView>(R.id.tx_end_time) }

    override fun build(): FilterView<Pair<String?, String?>> {
        startTime.setOnClickListener { pickDate(startTime) }
        endTime.setOnClickListener { pickDate(endTime) }
        // Reset only clears the text; the stored value changes only on confirm.
        findViewById<Button>(R.id.btn_reset).setOnClickListener { showRange(null) }
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            val picked = Pair(startTime.text.toString().ifEmpty { null }, endTime.text.toString().ifEmpty { null })
            // A single empty end stays null inside the pair, so an open-ended range is kept; both
            // ends empty clear the value.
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
        showRange(value)
        return this
    }

    private fun showRange(range: Pair<String?, String?>?) {
        startTime.text = range?.first
        endTime.text = range?.second
    }

    private fun pickDate(target: TextView) {
        val now = Calendar.getInstance()
        // The picker's month is zero-based, hence the +1, and the dialog opens on today.
        DatePickerDialog(context, { _, year, month, day -> target.text = "%d-%02d-%02d".format(year, month + 1, day) },
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }
}
