/*
 * Lists orders, each with creation time, status, fee details and paid amount. Taps go back to the
 * screen through three optional callbacks set with setOnPay, setOnCancel and setOnDetail. Status 1
 * marks an order awaiting payment: its status text turns primary and the cancel and pay buttons
 * appear, while every other status hides them. An empty list shows the shared empty layout.
 */
package com.brarato.modules.purchase.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.spInt
import com.brarato.ext.formatNum
import com.brarato.ext.setBold
import com.brarato.ext.setSizeSpan
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.modules.purchase.bean.OrderItem

class OrderAdapter : BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_service_orders, emptyList()) {
    /**
     * Each callback stays null until its setter runs, and a tap before then does nothing.
     */
    private var onCancel: ((OrderItem) -> Unit)? = null
    private var onPay: ((OrderItem) -> Unit)? = null
    private var onDetail: ((OrderItem) -> Unit)? = null

    fun setOnPay(onPay: (OrderItem) -> Unit) {
        this.onPay = onPay
    }

    fun setOnCancel(onCancel: (OrderItem) -> Unit) {
        this.onCancel = onCancel
    }

    fun setOnDetail(onDetail: (OrderItem) -> Unit) {
        this.onDetail = onDetail
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The empty view is built against the RecyclerView, which is only known once the adapter
        // is attached.
        setEmptyView(R.layout.empty_view, recyclerView)
    }

    override fun convert(helper: BaseViewHolder, item: OrderItem?) {
        item ?: return
        val timeTxt = helper.itemView.findViewById<TextView>(R.id.timeTxt)
        val statusTxt = helper.itemView.findViewById<TextView>(R.id.statusTxt)
        val detailsTxt = helper.itemView.findViewById<TextView>(R.id.detailsTxt)
        val amountTxt = helper.itemView.findViewById<TextView>(R.id.amountTxt)
        val cancelBtn = helper.itemView.findViewById<TextView>(R.id.cancelBtn)
        val payBtn = helper.itemView.findViewById<TextView>(R.id.payBtn)
        val isPaying = item.status == 1
        val statusColor = if (isPaying) R.color.primary else R.color.fontLight
        statusTxt.setTxtColor(statusColor)
        cancelBtn.setVisible(isPaying)
        payBtn.setVisible(isPaying)
        amountTxt.setBold(true)
        timeTxt.text = item.createTime
        statusTxt.text = item.statusStr
        // Orders without a type list every fee name on its own line, while typed orders show a
        // single type label.
        if (item.type == null) {
            detailsTxt.text = item.feeNames.joinToString(separator = "\n")
        } else {
            detailsTxt.text = item.typeStr
        }
        // The range 0 to 1 covers only the leading ¥ sign, which is given a 14sp size.
        amountTxt.setSizeSpan("¥ ${item.payAmount.formatNum()}", 0, 1, spInt(14F))

        // Listeners are replaced on each bind and capture this item, so a recycled row reports the
        // order it now shows.
        payBtn.setOnClickListener { onPay?.invoke(item) }

        cancelBtn.setOnClickListener { onCancel?.invoke(item) }

        helper.itemView.setOnClickListener { onDetail?.invoke(item) }
    }
}
