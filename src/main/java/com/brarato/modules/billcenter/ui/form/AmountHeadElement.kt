/*
 * Renders a bill header row: status text and colour, the element's title and value, an address,
 * and a contract button with its visibility and click handler. The setters only store state and
 * return the element, so they can be chained before binding, and convert reads the stored state
 * each time the row is bound.
 */
package com.brarato.modules.billcenter.ui.form

import androidx.annotation.ColorRes
import com.brarato.R
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 账单头部：状态、标题、金额、地址、合同入口
 */
class AmountHeadElement : Element<String>("") {
    private var status = ""
    @ColorRes
    private var statusColor = R.color.fontLight
    private var address: String? = null
    private var contractVisible = false
    private var onContract: (() -> Unit)? = null

    init {
        layoutId = R.layout.element_amount_head
        decoration = false
    }

    fun setStatus(name: String, @ColorRes color: Int) = apply { status = name; statusColor = color }

    fun setAddress(address: String?) = apply { this.address = address }

    fun setContractVisible(visible: Boolean) = apply { contractVisible = visible }

    fun onContractDetail(listener: () -> Unit) = apply { onContract = listener }

    /**
     * The click listener reads onContract when tapped, so a handler set after the row was bound is
     * still used; with none set, a tap does nothing.
     */
    override fun convert(holder: BaseViewHolder) {
        super.convert(holder)
        holder.setText(R.id.statusTxt, status).setText(R.id.titleTxt, title)
            .setText(R.id.valueTxt, value).setText(R.id.addressTxt, address)
        holder.getView<android.widget.TextView>(R.id.statusTxt).setTxtColor(statusColor)
        holder.getView<android.view.View>(R.id.contractBtn).apply {
            setVisible(contractVisible)
            setOnClickListener { onContract?.invoke() }
        }
    }
}
