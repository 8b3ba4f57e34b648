/*
 * Renders a contact row whose button opens a CustomerService dialog built with the element's
 * context.
 */
package com.brarato.modules.purchase.element

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element
import com.brarato.modules.purchase.dialog.CustomerService

class ContactElement : Element<String>("", 1178630876) {

    init {
        layoutId = R.layout.element_service_contact
        decoration = false
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        // The click listener is set again on each convert, replacing the one on a reused view.
        helper.itemView.findViewById<TextView>(R.id.contactBtn).setOnClickListener {
            CustomerService(context).show()
        }
    }
}
