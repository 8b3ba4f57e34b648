/*
 * Describes a form row with a title on the left and a value text and an icon on the right, built
 * with chained setters that each return the same element. Sizes, colors, hint and icon are stored
 * until convert binds them to the row's views. The color fields hold resource ids, which findColor
 * resolves at bind time. Two callbacks are kept: action fires when the value text is tapped and
 * actionTip when the icon is tapped, and both receive this element.
 */
package com.brarato.ui.form

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.findColor
import com.brarato.form.model.Element

class ActionTipElement(tag: String = "") : Element<String>(tag) {
    private var nameSize: Float = 14f

    private var valueSize: Float = 14f

    @ColorRes
    private var nameColor: Int = R.color.fontDark

    @ColorRes
    private var valueColor: Int = R.color.fontDark

    private var hint: CharSequence? = null

    @DrawableRes
    private var drawable: Int = R.drawable.ic_right

    private var drawableStart = 0

    private var action: ((ActionTipElement) -> Unit)? = null

    private var actionTip: ((ActionTipElement) -> Unit)? = null

    init {
        layoutId = R.layout.element_action_tip_text
    }

    fun setSize(nameSize: Float, valueSize: Float): ActionTipElement {
        nameSize.let { this.nameSize = it }
        valueSize.let { this.valueSize = it }
        return this
    }

    fun setColor(@ColorRes nameColor: Int, @ColorRes valueColor: Int): ActionTipElement {
        nameColor.let { this.nameColor = it }
        valueColor.let { this.valueColor = it }
        return this
    }

    fun setHint(hint: CharSequence): ActionTipElement {
        this.hint = hint
        return this
    }

    fun setDrawable(@DrawableRes drawable: Int): ActionTipElement {
        this.drawable = drawable
        return this
    }

    fun action(action: (ActionTipElement) -> Unit): ActionTipElement {
        this.action = action
        return this
    }

    fun actionTip(action: (ActionTipElement) -> Unit): ActionTipElement {
        this.actionTip = action
        return this
    }

    /**
     * This runs on every bind, so the branches below set visibility and color each time and
     * reattach listeners, undoing what an earlier bind in the other state applied.
     */
    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        val titleTv = holder.itemView.findViewById<TextView>(R.id.titleTxt)
        val actionTv = holder.itemView.findViewById<TextView>(R.id.actionTxt)
        val actionIv = holder.itemView.findViewById<ImageView>(R.id.actionIv)

        titleTv?.text = title

        // With one argument, setTextSize takes the value in scaled pixels, so the 14f default
        // means 14sp.
        titleTv.setTextSize(nameSize)
        titleTv.setTextColor(findColor(nameColor))
        titleTv.setCompoundDrawablesWithIntrinsicBounds(drawableStart, 0, 0, 0)

        actionTv.hint = hint
        actionTv.text = value
        actionTv.setTextSize(valueSize)

        actionIv?.setImageResource(drawable)

        // A disabled row hides the value and clears the icon's click handler. It still shows the
        // title and icon.
        if (isDisabled) {
            actionTv.setTextColor(findColor(R.color.fontLight))
            actionTv.visibility = View.GONE
            actionIv?.setOnClickListener(null)
        } else {
            actionTv.setTextColor(findColor(valueColor))
            actionTv.visibility = View.VISIBLE
            // The lambdas are looked up when the view is tapped, not when it is bound, so a later
            // call to action or actionTip takes effect on the next tap.
            actionTv.setOnClickListener {
                action?.invoke(this)
            }
            actionIv?.setOnClickListener {
                actionTip?.invoke(this)
            }
        }
    }
}
