/*
 * Shows a toggle row whose Boolean value flips on each tap, with null treated as false; the
 * indicator is rotated 180 degrees while the value is true.
 */
package com.brarato.modules.purchase.element

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element

class ExpandElement(tag: String) : Element<Boolean>(tag) {

    init {
        setLayoutId(R.layout.element_service_expand)
        setDecoration(false)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val view = helper.itemView.findViewById<ImageView>(R.id.indicator)

        view.rotation = if (value == true) 180f else 0f

        helper.itemView.setOnClickListener {
            value = value != true
        }
    }
}
