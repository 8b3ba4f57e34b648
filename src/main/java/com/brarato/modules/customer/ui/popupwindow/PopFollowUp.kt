/*
 * Popup that collects a follow-up method and a remark, and hands both to the callback when submit
 * is tapped.
 */
package com.brarato.modules.customer.ui.popupwindow

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioGroup
import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.base.widget.popupwindow.BasePop

/**
 * 写跟进: 跟进方式 (1 电话, 2 带看, 3 面谈) 和跟进记录
 */
class PopFollowUp(private val callback: Callback) : BasePop(LifeCycle.stackTop(), R.layout.pop_follow_up) {

    fun interface Callback {
        fun onSubmit(remark: String?, followType: Int)
    }

    override fun initPop(popupView: View, popupWindow: PopupWindow) {
        val types = popupView.findViewById<RadioGroup>(R.id.rg_follow_type)
        val remark = popupView.findViewById<EditText>(R.id.et_remark)
        popupView.findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // An unlisted button, or no checked button (id -1), maps to 1, the phone method.
            val type = when (types.checkedRadioButtonId) {
                R.id.rb_look -> 2
                R.id.rb_talk -> 3
                else -> 1
            }
            // The remark is trimmed text, so it is empty, never null, when nothing was typed;
            // nothing here closes the popup.
            callback.onSubmit(remark.text.toString().trim(), type)
        }
    }
}
