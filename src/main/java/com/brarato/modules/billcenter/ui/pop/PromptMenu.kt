/*
 * A bottom popup with two action rows and a cancel row. show stores a callback, dims the host
 * activity's window to half opacity and anchors the popup at the bottom of the decor view. Each
 * action row passes its code to the callback and then dismisses, while cancel only dismisses. The
 * dismiss listener sets the opacity back to 1, and both dimming and showing are skipped when the
 * context is not an Activity.
 */
package com.brarato.modules.billcenter.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.brarato.R
import com.brarato.base.utils.ext.dpInt
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.wrapContent
import com.brarato.ext.findColor

class PromptMenu(val context: Context) : PopupWindow(context) {

    private var listener: ((Int) -> Unit)? = null

    init {
        width = matchParent()
        height = wrapContent()
        animationStyle = R.style.AnimFromBottom
        setBackgroundDrawable(ColorDrawable(context.findColor(R.color.background)))
        contentView = onCreate()
        // Outside-touchable plus focusable, with a background drawable set, lets a tap outside or
        // the back key close the popup.
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true

        // This runs on every dismissal, including outside taps, so the dim applied in show does
        // not persist.
        setOnDismissListener {
            bgAlpha(1f)
        }
    }

    private fun onCreate(): View {
        val mainWrap = LinearLayout(context)
        mainWrap.orientation = LinearLayout.VERTICAL

        // The 0.5dp top margin shows the popup background as a thin divider above each white
        // action row, while the cancel row gets a 10dp gap.
        val sendLink = getTextView("发送收租链接", 0.5f.dpInt())
        sendLink.setOnClickListener {
            // The send-link row reports code 1.
            listener?.invoke(1)
            dismiss()
        }
        mainWrap.addView(sendLink)

        val remindOnly = getTextView("仅发送催租信息", 0.5f.dpInt())
        remindOnly.setOnClickListener {
            // The remind-only row reports code 0.
            listener?.invoke(0)
            dismiss()
        }
        mainWrap.addView(remindOnly)

        val cancel = getTextView("取消", 10f.dpInt(), R.color.fontDark)
        cancel.setOnClickListener { dismiss() }
        mainWrap.addView(cancel)
        return mainWrap
    }

    private fun getTextView(text: String, marginTop: Int = 0, color: Int = R.color.accent): TextView {
        val textView = TextView(context)
        val params = LinearLayout.LayoutParams(matchParent(), wrapContent())
        params.setMargins(0, marginTop, 0, 0)
        textView.layoutParams = params
        textView.textSize = 16f
        textView.setTextColor(context.findColor(color))
        textView.text = text
        textView.gravity = Gravity.CENTER
        textView.setBackgroundColor(Color.WHITE)
        textView.setPadding(0, 16f.dpInt(), 0, 16f.dpInt())
        return textView
    }

    /**
     * Each call replaces the previous callback.
     */
    fun show(listener: (Int) -> Unit) {
        this.listener = listener
        bgAlpha(0.5f)
        // For a non-Activity context nothing is shown, but bgAlpha is also a no-op there, so
        // nothing is left dimmed.
        if (context is Activity) {
            showAtLocation(context.window.decorView, Gravity.BOTTOM, 0, 0)
        }
    }

    private fun bgAlpha(bgAlpha: Float) {
        if (context is Activity) {
            val lp = context.window.attributes
            lp.alpha = bgAlpha
            context.window.attributes = lp
        }
    }
}
