/*
 * Single-column picker dialog that uses only the base left wheel. It reports each selection change
 * by position through PickerCallback. Once the dialog is created, callers can set the list, or set
 * the selection by index or by value.
 */
package com.brarato.dialog.bottom_dialog.picker

import android.content.Context
import android.os.Bundle

class SinglePicker(context: Context, private val initData: List<String?>?, clickSureCallback: PickerDialog.ClickSureCallback, private val pickerCallback: PickerCallback) : PickerDialog(context, PickerDialog.SINGLE_PICKER, clickSureCallback) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        leftPicker.setOnItemSelectedListener { _, _, position -> pickerCallback.onPickerSelected(position) }
        initData?.let { leftPicker.data = it }
    }

    fun setData(data: List<String?>) {
        leftPicker.data = data
    }

    val currentPosition: Int
        get() = leftPicker.currentItemPosition

    fun setSelectedPosition(position: Int) {
        leftPicker.setSelectedItemPosition(position)
    }

    fun setSelectedPosition(value: String?) {
        leftPicker.run {
            // A null value and a value missing from data both pass -1.
            setSelectedItemPosition(if (value == null) -1 else data.indexOf(value))
        }
    }

    interface PickerCallback {
        fun onPickerSelected(position: Int)
    }
}
