/*
 * Two-column picker dialog built on the base picker's left and center wheels, which it calls left
 * and right. The initial lists are applied in onCreate, once the wheels exist. Each wheel's
 * selection change is passed by position to PickerCallback. The setters and position getters act
 * directly on the wheels, so they work only after the dialog has been created.
 */
package com.brarato.dialog.bottom_dialog.picker

import android.content.Context
import android.os.Bundle

class DoublePicker(context: Context, private val initLeftData: List<String?>?, private val initRightData: List<String?>?, clickSureCallback: PickerDialog.ClickSureCallback, private val pickerCallback: PickerCallback) : PickerDialog(context, PickerDialog.DOUBLE_PICKER, clickSureCallback) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLeftData?.let { leftPicker.data = it }
        // The right column is the center wheel, the one that DOUBLE_PICKER makes visible.
        initRightData?.let { centerPicker.data = it }
        leftPicker.setOnItemSelectedListener { _, _, position -> pickerCallback.onLeftSelected(position) }
        centerPicker.setOnItemSelectedListener { _, _, position -> pickerCallback.onRightSelected(position) }
    }

    fun setLeftData(leftData: List<String?>) {
        leftPicker.data = leftData
    }

    fun setRightData(rightData: List<String?>) {
        centerPicker.data = rightData
    }

    val selectedLeftPosition: Int
        get() = leftPicker.currentItemPosition

    val selectedRightPosition: Int
        get() = centerPicker.currentItemPosition

    fun setSelectedLeftPosition(position: Int) {
        leftPicker.setSelectedItemPosition(position)
    }

    fun setSelectedRightPosition(position: Int) {
        centerPicker.setSelectedItemPosition(position)
    }

    interface PickerCallback {
        fun onLeftSelected(position: Int)
        fun onRightSelected(position: Int)
    }
}
