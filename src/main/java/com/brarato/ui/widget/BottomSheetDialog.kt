/*
 * A bottom dialog that lists BottomSheetBean options, with an optional title and a cancel button.
 * The public constructor inflates the layout from the activity and passes it to the private
 * constructor. The private constructor wires up the title, list and cancel button. Picking a row
 * dismisses the dialog and then reports the bean and its position.
 */
package com.brarato.ui.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.dialog.bottom_dialog.BottomDialog
import com.brarato.service.entity.bean.BottomSheetBean
import com.brarato.ui.adapter.BottomSheetAdapter

/**
 * 底部选项列表；点选一项后关闭并回调
 */
class BottomSheetDialog private constructor(
    view: View,
    data: ArrayList<BottomSheetBean>,
    title: String?,
    onPick: (BottomSheetBean, Int) -> Unit
) : BottomDialog(view.context, view, true, true) {

    constructor(activity: Activity, data: ArrayList<BottomSheetBean>, title: String?, onPick: (BottomSheetBean, Int) -> Unit) :
            this(LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_sheet, null), data, title, onPick)

    init {
        view.findViewById<TextView>(R.id.title).apply {
            text = title
            // A null title hides the title view. An empty string still shows it.
            visibility = if (title == null) View.GONE else View.VISIBLE
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = BottomSheetAdapter(data).apply {
                setOnItemClickListener { _, _, position ->
                    dismiss()
                    // position indexes the same data list that was given to the adapter.
                    onPick(data[position], position)
                }
            }
        }
        // Cancel only dismisses the dialog; onPick is not called.
        view.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
    }
}
