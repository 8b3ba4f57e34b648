package com.brarato.ui.widget

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.dialog.bottom_dialog.BottomDialog
import com.brarato.service.entity.bean.BottomSheetBean
import com.brarato.ui.adapter.BottomSheetAdapter

/**
 * 底部操作表：可选标题，点一项即关闭并回调该项及其序号
 */
class BottomSheetDialog(
    activity: Activity,
    data: ArrayList<BottomSheetBean>,
    title: String?,
    onPick: (BottomSheetBean, Int) -> Unit
) : BottomDialog(activity, LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }, true, true) {

    private val content = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(android.graphics.Color.WHITE)
        if (title != null) addView(TextView(activity).apply {
            text = title
            gravity = Gravity.CENTER
            setPadding(0, 24, 0, 24)
        })
        addView(RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = BottomSheetAdapter(data).apply {
                setOnItemClickListener { _, _, position ->
                    dismiss()
                    onPick(data[position], position)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(content)
    }
}
