/*
 * A form row showing a title, a hint and the element's value. setHint and action return this for
 * chaining, and convert binds the row on each display.
 */
package com.brarato.ui.form

import android.widget.TextView
import com.brarato.R
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 标题 + 提示 + 箭头, 点击执行 action
 */
class ActionElement(title: String) : Element<String>(null) {
    private var hint: CharSequence? = null
    private var action: ((ActionElement) -> Unit)? = null

    init {
        layoutId = R.layout.element_action_tip_text
        setTitle(title)
    }

    fun setHint(hint: CharSequence): ActionElement {
        this.hint = hint
        return this
    }

    fun action(action: (ActionElement) -> Unit): ActionElement {
        this.action = action
        return this
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.titleTxt, title).setImageResource(R.id.actionIv, R.drawable.ic_right)
        holder.getView<TextView>(R.id.actionTxt).apply {
            hint = this@ActionElement.hint
            // The value shows as the text, and the hint appears only while that text is empty.
            text = value
        }
        // Skipped while the element is disabled or when no action was set; the action receives
        // this element.
        holder.itemView.setOnClickListener { if (!isDisabled) action?.invoke(this) }
    }
}
