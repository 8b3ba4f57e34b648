/*
 * Binds each ServiceItem into an item_service_purchase row, filling the title, icon, current
 * price, struck-through original price and two extra text lines taken from the item. The isOrder
 * flag is fixed when the adapter is built. When it is set, rows show the divider and the price in
 * the primary color. When it is not set, the divider is hidden and the price is dark.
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
import com.brarato.modules.purchase.bean.ParentType
import com.brarato.modules.purchase.bean.ServiceItem

/**
 * @Description:  服务列表
 */
class ServiceAdapter(data: List<ServiceItem>, private val isOrder: Boolean = false) :
    BaseQuickAdapter<ServiceItem, BaseViewHolder>(R.layout.item_service_purchase, data) {
    override fun convert(helper: BaseViewHolder, item: ServiceItem?) {
        // A null item returns at once and leaves whatever the row view already showed.
        item ?: return
        val img = helper.itemView.findViewById<ImageView>(R.id.img)
        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val countTxt = helper.itemView.findViewById<TextView>(R.id.countTxt)
        val timeTxt = helper.itemView.findViewById<TextView>(R.id.timeTxt)
        val priceTxt = helper.itemView.findViewById<TextView>(R.id.priceTxt)
        val originalPriceTxt = helper.itemView.findViewById<TextView>(R.id.originTxt)
        val divider = helper.itemView.findViewById<View>(R.id.divider)
        divider.setVisible(isOrder)
        priceTxt.setTxtColor(if (isOrder) R.color.primary else R.color.fontDark)
        // Strike-through is added to the paint's other flags, such as anti-aliasing.
        originalPriceTxt.paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }

        // Flowrate items take the parent type's label as the title, and every other type uses its
        // own label.
        titleTxt.text = if (item.parentType == ParentType.flowrate) item.parentTypeStr else item.typeStr
        img.run {
            setImageResource(item.icon)
        }

        val amount = item.amount
        val originAmount = item.originAmount
        priceTxt.text = "¥${formatNum(amount)}"
        originalPriceTxt.text = "¥${formatNum(originAmount)}"
        // The original price shows only when it differs from the amount: 90 against 100 shows both
        // prices, while 100 against 100 hides the struck-through one.
        originalPriceTxt.setVisible(amount != originAmount)
        countTxt.text = item.subText()
        timeTxt.text = item.botText()
    }
}
