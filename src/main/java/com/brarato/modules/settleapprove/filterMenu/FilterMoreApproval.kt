/*
 * A drop-down filter panel for approval lists, driven in this order: `build` loads all cities from
 * LitePal and wires the buttons, `onOpen` copies the stored `value` into the widgets, and the
 * pickers and `reset` change only the widgets. `beSure` reads the widgets back into a
 * `MoreApproveFilterBean`, stores it as `value`, emits it on `valueChange` and hides the panel.
 * City and employee choices travel between these steps as the text of each title's tip, which is
 * matched back to `cityData` or `employees` by name. Only `status` 2 shows and reads the employee
 * and approval-time filters.
 */
package com.brarato.modules.settleapprove.filterMenu

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarato.R
import com.brarato.base.utils.DateConvertUtils
import com.brarato.dialog.bottom_dialog.picker.PickerDialog
import com.brarato.dialog.bottom_dialog.picker.SinglePicker
import com.brarato.ext.findColor
import com.brarato.filter.elements.FilterView
import com.brarato.modules.settleapprove.filterMenu.bean.MoreApproveFilterBean
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.Employee
import com.brarato.ui.widget.CustomDateRange
import com.brarato.ui.widget.CustomRadioGroup
import com.brarato.ui.widget.CustomTitle
import org.litepal.LitePal

/**
 * `employees` feeds both the employee picker list and the name lookup in `beSure`, so both use the
 * same order.
 */
class FilterMoreApproval(
        context: Context,
        filterTag: Int,
        val status: Int,
        val employees: List<Employee>
) : FilterView<MoreApproveFilterBean>(context, R.layout.filter_more_not_approve, filterTag) {

    /**
     * Filled by `build`; the city picker, the name lookup in `beSure` and `getCurrentCityPosition`
     * all index into this list.
     */
    private var cityData: ArrayList<CityData> = ArrayList()

    companion object {

        fun createInstance(context: Context, filterTag: Int, status: Int, employees: List<Employee>) =
                FilterMoreApproval(context, filterTag, status, employees)
    }

    override fun build(): FilterMoreApproval {
        // A click listener makes the container clickable, so taps on the panel background are
        // consumed rather than reaching the views behind it.
        findViewById<ConstraintLayout>(R.id.container).setOnClickListener { }
        cityData.addAll(LitePal.findAll(CityData::class.java))
        findViewById<CustomTitle>(R.id.item_city).setOnClickListener { pickCity() }
        // The employee and approval-time controls are shown only for status 2; otherwise they keep
        // their layout visibility and `beSure` ignores them.
        if (status == 2) {
            findViewById<CustomTitle>(R.id.item_employee).visibility = View.VISIBLE
            findViewById<CustomTitle>(R.id.item_employee).setOnClickListener { pickEmployee() }
            findViewById<CustomTitle>(R.id.title_approve_time).visibility = View.VISIBLE
            findViewById<CustomDateRange>(R.id.item_approve_time).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.btn_reset).setOnClickListener { reset() }
        findViewById<Button>(R.id.btn_sure).setOnClickListener { beSure() }
        return this
    }

    /**
     * Created lazily on the first pick and then reused, so the item list is fixed at whatever
     * `employees` held at that time.
     */
    private var employeePicker: SinglePicker? = null

    private fun pickEmployee() {

        if (employeePicker == null) {
            employeePicker = SinglePicker(
                    context,
                    employees.map { it.firstName }.toList(),
                    object : PickerDialog.ClickSureCallback {
                        override fun onClickSureCallback() {
                            // The picker's position indexes `employees` directly because its
                            // labels were mapped from that list in the same order.
                            refreshEmployee(employees[employeePicker!!.currentPosition])
                            employeePicker?.dismiss()
                        }
                    },
                    object : SinglePicker.PickerCallback {
                        override fun onPickerSelected(position: Int) {
                        }
                    }
            )
        }
        employeePicker?.show()
        // The preselection comes from the committed `value`, not from the tip text, so a choice
        // picked but not yet confirmed with `beSure` is not preselected.
        employeePicker?.setSelectedPosition(getCurrentEmployeePosition(value?.employee))
    }

    private var cityPicker: SinglePicker? = null
    private fun pickCity() {
        if (cityPicker == null) {
            cityPicker = SinglePicker(
                    context,
                    cityData.map { it.name }.toList(),
                    object : PickerDialog.ClickSureCallback {
                        override fun onClickSureCallback() {
                            // Falls back to the first city when the picker reports no position.
                            refreshCity(cityData[cityPicker?.currentPosition ?: 0])
                            cityPicker?.dismiss()
                        }
                    },
                    object : SinglePicker.PickerCallback {
                        override fun onPickerSelected(position: Int) {
                        }
                    }
            )
        }
        cityPicker?.show()
        cityPicker?.setSelectedPosition(getCurrentCityPosition(value?.cityData))
    }

    /**
     * Only the widgets are cleared; `value` stays as it was until `beSure` is pressed.
     */
    private fun reset() {
        refreshCity(null)
        refreshRentType(-1)
        refreshApplyDate(null, null)
        if (status == 2) {
            refreshEmployee(null)
            refreshApproveDate(null, null)
        }
    }

    private fun beSure() {

        val bean = MoreApproveFilterBean()


        // The "全部" text means no city filter. Any other text is matched by name, and if two cities
        // share a name the first one wins; no match leaves `cityData` null.
        findViewById<CustomTitle>(R.id.item_city).getTipTxt().text.toString().let {
            if (it != "全部") bean.cityData = cityData.firstOrNull { city ->
                city.name == it
            }

        }

        if (status == 2) {
            findViewById<CustomTitle>(R.id.item_employee).getTipTxt().text.toString().let {
                if (it != "全部") {
                    bean.employee = employees.firstOrNull { employee ->
                        employee.firstName == it
                    }
                }
            }

            findViewById<CustomDateRange>(R.id.item_approve_time).startDate?.let {
                bean.approvalTimeStart = DateConvertUtils.dateToString(it)
            }
            findViewById<CustomDateRange>(R.id.item_approve_time).endDate?.let {
                bean.approvalTimeEnd = DateConvertUtils.dateToString(it)
            }
        }

        // Radio index to `bizType`: 0→2, 1→1, 2→3. `refreshRentType` applies the inverse, e.g.
        // `bizType` 3 selects index 2.
        if (findViewById<CustomRadioGroup>(R.id.radio_rent_type).getCurrentIndex() != -1) {
            when (findViewById<CustomRadioGroup>(R.id.radio_rent_type).getCurrentIndex()) {
                0 -> {
                    bean.bizType = 2
                }
                1 -> {
                    bean.bizType = 1
                }
                2 -> {
                    bean.bizType = 3
                }
            }
        }


        findViewById<CustomDateRange>(R.id.item_apply_time).startDate?.let {
            bean.unrentCommitTimeStart = DateConvertUtils.dateToString(it)
        }
        findViewById<CustomDateRange>(R.id.item_apply_time).endDate?.let {
            bean.unrentCommitTimeEnd = DateConvertUtils.dateToString(it)
        }

        // An empty filter is stored as null, which `onOpen` treats as "show everything".
        value = if (bean.isVoid()) null else bean
        // Subscribers receive this view and read `value` from it.
        valueChange.onNext(this)
        // Assumes a helper was attached before the sure button could be pressed.
        helper!!.hide(true)
    }

    /**
     * Restores the widgets from the last committed filter, discarding any unconfirmed edits made
     * before the panel was closed. The employee and approval-time widgets are refreshed even when
     * they are hidden.
     */
    override fun onOpen(): FilterView<MoreApproveFilterBean> {
        val value = value
        if (value == null) {
            refreshCity(null)
            refreshRentType(-1)
            refreshApplyDate(null, null)
            refreshEmployee(null)
            refreshApproveDate(null, null)
        } else {
            refreshCity(value.cityData)
            refreshRentType(value.bizType)
            refreshApplyDate(value.unrentCommitTimeStart, value.unrentCommitTimeEnd)
            refreshEmployee(value.employee)
            refreshApproveDate(value.approvalTimeStart, value.approvalTimeEnd)
        }
        return this
    }


    /**
     * A chosen city is shown in dark text, while "全部" (none) is shown in light text.
     */
    private fun refreshCity(city: CityData?) {
        findViewById<CustomTitle>(R.id.item_city).getTipTxt().text = if (city == null) "全部" else city.name
        findViewById<CustomTitle>(R.id.item_city).getTipTxt().setTextColor(context.findColor(
                if (city != null) R.color.fontDark else R.color.fontLight))
    }

    private fun refreshEmployee(employee: Employee?) = let {
        findViewById<CustomTitle>(R.id.item_employee).getTipTxt().text = employee?.firstName
                ?: "全部"
        findViewById<CustomTitle>(R.id.item_employee).getTipTxt().setTextColor(
                context.findColor(if (employee != null) R.color.fontDark else R.color.fontLight))
    }

    /**
     * Looks up the city by `cityId`; null, or a city missing from `cityData`, gives 0. E.g. an
     * unknown id makes `indexOfFirst` return -1, which becomes 0.
     */
    private fun getCurrentCityPosition(city: CityData?) =
            city?.let {
                cityData.indexOfFirst { item ->
                    item.cityId == city.cityId
                }
            }?.let {
                if (it < 0) 0 else it
            } ?: 0

    /**
     * Same rule as for cities, keyed by `employeeId` within `employees`.
     */
    private fun getCurrentEmployeePosition(employee: Employee?) =
            employee?.let {
                employees.indexOfFirst { item ->
                    item.employeeId == it.employeeId
                }
            }?.let {
                if (it < 0) 0 else it
            } ?: 0

    /**
     * Values 0 and -1 both clear the selection; any other value not listed leaves the radio group
     * unchanged.
     */
    private fun refreshRentType(bizType: Int) {
        when (bizType) {
            -1, 0 -> {
                findViewById<CustomRadioGroup>(R.id.radio_rent_type).reset()
            }
            1 -> {
                findViewById<CustomRadioGroup>(R.id.radio_rent_type).setCurrentIndex(1)
            }
            2 -> {
                findViewById<CustomRadioGroup>(R.id.radio_rent_type).setCurrentIndex(0)
            }
            3 -> {
                findViewById<CustomRadioGroup>(R.id.radio_rent_type).setCurrentIndex(2)
            }
        }
    }

    /**
     * Null start and end values are passed straight to the date range.
     */
    private fun refreshApplyDate(
            startTime: String?,
            endTime: String?
    ) = let {
        findViewById<CustomDateRange>(R.id.item_apply_time).setStartDate(startTime)
        findViewById<CustomDateRange>(R.id.item_apply_time).setEndDate(endTime)
    }

    private fun refreshApproveDate(startTime: String?, endTime: String?) {
        findViewById<CustomDateRange>(R.id.item_approve_time).setStartDate(startTime)
        findViewById<CustomDateRange>(R.id.item_approve_time).setEndDate(endTime)
    }
}
