package com.brarato.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * 显示一张说明图片，点击关闭
 */
class ImageDialog(context: Context) : Dialog(context) {

    fun show(@DrawableRes res: Int) {
        setContentView(ImageView(context).apply {
            adjustViewBounds = true
            setImageResource(res)
            setOnClickListener { dismiss() }
        })
        show()
    }
}
