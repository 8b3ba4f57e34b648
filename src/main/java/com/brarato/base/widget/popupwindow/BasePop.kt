package com.brarato.base.widget.popupwindow

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

// The content of a popup: its layout, set up by initPop once shown (PopupWindowManager).
abstract class BasePop(val activity: Activity, @LayoutRes val layout: Int) {

    abstract fun initPop(popupView: View, popupWindow: PopupWindow)
}
