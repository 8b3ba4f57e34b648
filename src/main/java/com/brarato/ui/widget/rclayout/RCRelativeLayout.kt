/*
 * A RelativeLayout that calls the setCorner extension with 8f while it is built, so every instance
 * gets the same corner setting and no XML attribute changes it.
 */
package com.brarato.ui.widget.rclayout

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.brarato.ext.setCorner

/**
 * 圆角 RelativeLayout：内容按圆角裁切
 */
class RCRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    init {
        setCorner(8f)
    }
}
