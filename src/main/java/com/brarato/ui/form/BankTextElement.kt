/*
 * Shows a titled value row with an optional end control that copies the value to the clipboard.
 * The control is shown and wired only after setEndClickable(true). createInstance just calls the
 * constructor.
 */
package com.brarato.ui.form

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.showMsg
import com.brarato.form.model.Element

class BankTextElement(tag: String) : Element<String>(tag, 1097077011) {
    private var clickable = false

    init {
        layoutId = R.layout.element_bank_text
        decoration = false
    }

    fun setEndClickable(clickable: Boolean): BankTextElement = this.apply {
        this.clickable = clickable
    }

    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.tv_title, title).setText(R.id.tv_value, value).setVisible(R.id.tv_end, clickable)
        if (clickable) {
            holder.setOnClickListener(R.id.tv_end) {
                // The clip has no label and holds the value as plain text. The success message is
                // shown after the copy call.
                val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                cmb?.setPrimaryClip(ClipData.newPlainText(null, value))
                showMsg("复制成功")
            }
        }
    }

    companion object {
        fun createInstance(tag: String) = BankTextElement(tag)
    }
}
