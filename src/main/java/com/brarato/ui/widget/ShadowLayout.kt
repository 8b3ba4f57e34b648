/*
 * Draws a soft shadow around a rounded rectangle inset from the view's edges, then lets
 * FrameLayout draw its children on top. The colour, blur width and corner radius are read from the
 * ShadowLayout attributes in init, and onDraw reuses them on every pass. Because of this, the blur
 * width also sets the margin that the shadow occupies.
 */
package com.brarato.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.brarato.R
import com.brarato.base.utils.ext.dp2px

/**
 * Android 实现带阴影的圆角控件
 */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val mRectF = RectF()//创建矩形对象
    private var radius: Float = dp2px(10f) //阴影宽度
    private var color: Int = Color.parseColor("#66D81B60")//阴影颜色：半透明红色
    private var corners: Float = 0f//默认圆角半径

    init {
        // Shadow layers on shapes are drawn in software here, and setWillNotDraw(false) is needed
        // because a ViewGroup otherwise skips onDraw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)
        array.apply {
            color = getColor(R.styleable.ShadowLayout_shadowColor, color)//阴影颜色
            // When the attribute is unset, this yields a raw 16f pixels rather than dp, replacing
            // the dp2px default set above.
            radius = getDimension(R.styleable.ShadowLayout_shadowRadius, 16f)//阴影宽度
            corners = getDimension(R.styleable.ShadowLayout_shadowCorner, 0f)//圆角
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        paint.isAntiAlias = true //抗锯齿
        // The fill is fully transparent, so only the shadow around the rectangle shows.
        paint.alpha = 0
        paint.setShadowLayer(radius, 0f, 0f, color)//四个参数：阴影宽度，水平位移，垂直位移，阴影颜色
        //留出阴影宽度，阴影绘制在内容区域外围
        mRectF.left = radius
        mRectF.top = radius
        // For example, a measured size of 200x100 with radius 16 gives a rectangle from (16,16) to
        // (184,84).
        mRectF.right = measuredWidth - radius
        mRectF.bottom = measuredHeight - radius
        canvas.drawRoundRect(mRectF, corners, corners, paint)//在内容区域的外围层绘制阴影
        super.onDraw(canvas)//绘制阴影后再绘制控件自身内容
    }

}
