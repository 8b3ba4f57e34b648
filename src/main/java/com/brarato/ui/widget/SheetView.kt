/*
 * A compound label row that inflates a name TextView and a value TextView into itself and fills
 * them from the sheetName and sheetValue attributes. Afterwards, the public setters change either
 * text or colour, and each one guards against a missing view with a safe call.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.brarato.R

class SheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private var nameTxt: TextView? = null
    private var valueTxt: TextView? = null

    init {
        // With attachToRoot set to true, the inflated layout is added to this view and inflate
        // returns this view, so the lookups below search its own children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_sheet_view, this, true)
        nameTxt = rootView.findViewById(R.id.sheet_name)
        valueTxt = rootView.findViewById(R.id.sheet_value)
        val array = context.obtainStyledAttributes(attrs, R.styleable.SheetView)
        // An unset attribute gives null, which leaves the text empty.
        nameTxt?.text = array.getString(R.styleable.SheetView_sheetName)
        valueTxt?.text = array.getString(R.styleable.SheetView_sheetValue)
        array.recycle()
    }

    fun setText(text: String?) {
        nameTxt?.text = text
    }

    fun setValue(text: String?) {
        valueTxt?.text = text
    }

    /**
     * The argument must be a colour resource id, which is resolved against this view's context.
     */
    fun setNameColor(@ColorRes color: Int) {
        nameTxt?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setValueColor(@ColorRes color: Int) {
        valueTxt?.setTextColor(ContextCompat.getColor(context, color))
    }
}
