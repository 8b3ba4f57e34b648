/*
 * A centred promotion dialog. Tapping the top banner dismisses it, stores -1 under promotionTip9
 * and opens PromotionActivity, while the blank area and the cancel view only dismiss it.
 */
package com.brarato.ui.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.brarato.R
import com.brarato.base.utils.SharedPreferencesUtils
import com.brarato.dialog.center_dialog.CenterDialog
import com.brarato.modules.promotion.ui.activity.PromotionActivity
import com.brarato.ui.widget.rclayout.RCRelativeLayout

import org.jetbrains.anko.startActivity

/**
 * @desc xianYu活动Dialog，定义了点击事件
 */
class XianYuActivityDialog(context: Context) : CenterDialog(
    context,
    LayoutInflater.from(context).inflate(R.layout.dialog_xianyu_activity, null),
    true,
    true) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preference is written before the activity starts, and both use this dialog's
        // context.
        findViewById<RCRelativeLayout>(R.id.rc_top).setOnClickListener {
            dismiss()
            SharedPreferencesUtils.put(context, "promotionTip9", -1)
            context.startActivity<PromotionActivity>()
        }
        // Listeners are attached in onCreate, after super.onCreate, when these views can be found.
        findViewById<RelativeLayout>(R.id.v_blank).setOnClickListener { dismiss() }
        findViewById<View>(R.id.v_cancel).setOnClickListener { dismiss() }
    }

}
