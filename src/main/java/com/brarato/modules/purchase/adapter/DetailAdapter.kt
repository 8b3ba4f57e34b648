/*
 * Binds each OrderService row of a purchase detail: icon, title, paid price, a struck-through
 * original price, and two text lines from the item's own subText and botText. The isOrder flag is
 * fixed at construction and switches every row between two looks. When true, rows get a divider
 * and a primary-colored price; when false, no divider and a dark price.
 */
package com.brarato.modules.purchase.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.formatNum
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.modules.purchase.bean.OrderService

class DetailAdapter(
        data: List<OrderService>,
        private val isOrder: Boolean = false
) : BaseQuickAdapter<OrderService, BaseViewHolder>(R.layout.item_service_purchase, data) {

    override fun convert(helper: BaseViewHolder, item: OrderService?) {
        // A null item returns before touching any view, so the recycled row keeps what it showed
        // before.
        item ?: return
        val imgV = helper.itemView.findViewById<ImageView>(R.id.img)
        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val countTxt = helper.itemView.findViewById<TextView>(R.id.countTxt)
        val timeTxt = helper.itemView.findViewById<TextView>(R.id.timeTxt)
        val priceTxt = helper.itemView.findViewById<TextView>(R.id.priceTxt)
        val defaultPriceTxt = helper.itemView.findViewById<TextView>(R.id.originTxt)
        val divider = helper.itemView.findViewById<View>(R.id.divider)

        divider.setVisible(isOrder)
        val priceColor = if (isOrder) R.color.primary else R.color.fontDark
        priceTxt.setTxtColor(priceColor)

        // The original price is shown struck through next to the paid price; the paint's other
        // flags, such as anti-aliasing, stay.
        defaultPriceTxt.paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }

        titleTxt.text = item.typeStr
        imgV.setImageResource(item.icon)
        priceTxt.text = "¥" + item.payAmount.formatNum()
        defaultPriceTxt.text = "¥" + item.orderAmount.formatNum()
        // Only a difference shows the original price: payAmount 80 against orderAmount 100 shows
        // both prices, while equal amounts hide the struck one.
        defaultPriceTxt.setVisible(item.payAmount != item.orderAmount)
        countTxt.text = item.subText()
        timeTxt.text = item.botText()
    }
}
