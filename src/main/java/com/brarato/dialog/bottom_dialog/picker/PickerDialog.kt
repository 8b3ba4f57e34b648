/*
 * Base bottom dialog holding up to three wheel pickers plus cancel and sure buttons, all from one
 * layout. The type constant decides which wheels are visible, and subclasses fill and read the
 * wheels. The wheel fields are bound in onCreate, so subclasses must use them only after calling
 * super.onCreate.
 */
package com.brarato.dialog.bottom_dialog.picker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.brarato.dialog.R
import com.brarato.dialog.bottom_dialog.BottomDialog

/**
 * 最基础的一些联动数据构造，用于三个或者联系选择
 */
open class PickerDialog protected constructor(context: Context, private val type: Int, private val clickSureCallback: ClickSureCallback) : BottomDialog(context, LayoutInflater.from(context).inflate(R.layout.bottom_dialog_layout, null), true, true) {
    protected lateinit var leftPicker: WheelPicker
    protected lateinit var centerPicker: WheelPicker
    protected lateinit var rightPicker: WheelPicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        leftPicker = findViewById(R.id.wheel_left)
        centerPicker = findViewById(R.id.wheel_center)
        rightPicker = findViewById(R.id.wheel_right)

        // A type outside 1 to 3 leaves every wheel as the layout defines it.
        when (type) {
            SINGLE_PICKER -> {
                centerPicker.visibility = View.GONE
                rightPicker.visibility = View.GONE
            }
            DOUBLE_PICKER -> centerPicker.visibility = View.VISIBLE
            TREBLE_PICKER -> {
                centerPicker.visibility = View.VISIBLE
                rightPicker.visibility = View.VISIBLE
            }
        }
        val btnCancel = findViewById<TextView>(R.id.btn_cancel)
        val btnSure = findViewById<TextView>(R.id.btn_sure)

        btnCancel.setOnClickListener { dismiss() }
        // Sure does not dismiss the dialog; only cancel, a back press or an outside touch does.
        btnSure.setOnClickListener { clickSureCallback.onClickSureCallback() }
    }

    interface ClickSureCallback {
        fun onClickSureCallback()
    }

    companion object {

        const val SINGLE_PICKER = 1
        const val DOUBLE_PICKER = 2
        const val TREBLE_PICKER = 3
    }
}
