/*
 * A selectable list row for a purchasable service. Tapping the row toggles selection, restyles the
 * background and shows a quantity stepper whose plus and minus buttons change the item's count
 * within bounds set at construction. The selection flag is held in this element, while the count
 * is stored on the ServiceItem. After each toggle or count change the listener receives both. Taps
 * on an item that is already bought do nothing.
 */
package com.brarato.modules.purchase.element

import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.brarato.R
import com.brarato.base.utils.ext.spInt
import com.brarato.ext.formatInt
import com.brarato.ext.formatNum
import com.brarato.ext.setBold
import com.brarato.ext.setOnScaleClick
import com.brarato.ext.setSize
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.modules.purchase.bean.ServiceItem

/**
 * The listener gets the current checked flag and this same ServiceItem instance after every toggle
 * and every count change.
 */
class ServiceElement(val data: ServiceItem, val listener: (checked: Boolean, model: ServiceItem) -> Unit) : Element<ServiceItem>("", -408373593) {
    private var checked = false
    private var minValue = 1
    private var maxValue = 3
    private var step = 1

    init {
        setLayoutId(R.layout.element_service)
        setDecoration(false)
        // Unit type 1 is counted in steps of 100, up to 1000; other types 1 to 3
        step = if (data.unitType == 1) 100 else 1
        maxValue = if (data.unitType == 1) 1000 else 3
        // Since minValue equals step, unit type 1 allows counts 100, 200 up to 1000, and other
        // types allow 1, 2 and 3.
        minValue = step
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val layout = helper.itemView.findViewById<LinearLayout>(R.id.layout)
        val img = helper.itemView.findViewById<RoundedImageView>(R.id.img)
        val nameTxt = helper.itemView.findViewById<TextView>(R.id.nameTxt)
        val priceTxt = helper.itemView.findViewById<TextView>(R.id.priceTxt)
        val panel = helper.itemView.findViewById<LinearLayout>(R.id.panel)
        val cntTxt = helper.itemView.findViewById<TextView>(R.id.cntTxt)
        val addBtn = helper.itemView.findViewById<ImageView>(R.id.addBtn)
        val delBtn = helper.itemView.findViewById<ImageView>(R.id.delBtn)
        val purchasedBtn = helper.itemView.findViewById<TextView>(R.id.purchasedBtn)

        // Every view is rebound from the checked flag and data.count, so a rebound row shows the
        // state kept in this element and item.
        layout.setBackgroundResource(getBackColor())
        panel.setVisible(checked)
        purchasedBtn.setVisible(data.hasBuy())
        img.setImageResource(data.icon)
        nameTxt.setBold(true)
        nameTxt.text = data.typeStr
        priceTxt.text = priceSpan()
        cntTxt.text = "${data.count}${data.unitTypeStr}"

        layout.setOnScaleClick {
            if (!data.hasBuy()) {
                checked = !checked
                layout.setBackgroundResource(getBackColor())
                panel.setVisible(checked)
                purchasedBtn.setVisible(data.hasBuy())
                // On first selection a zero count is raised to minValue; deselecting leaves the
                // count unchanged.
                if (checked && data.count == 0) {
                    data.updateCount(minValue)
                }
                cntTxt.text = "${data.count}${data.unitTypeStr}"
                listener.invoke(checked, data)
            }
        }

        // Button states are set once when bound; each click handler below recomputes both after
        // changing the count.
        delBtn.isEnabled = data.count > minValue
        addBtn.isEnabled = data.count < maxValue

        // Each press moves the count by one step, refreshes the label and both buttons, then
        // notifies the listener with the unchanged checked flag.
        addBtn.setOnClickListener {
            if (data.count < maxValue) {
                data.updateCount(data.count + step)
                cntTxt.text = "${data.count}${data.unitTypeStr}"
                addBtn.isEnabled = data.count < maxValue
                delBtn.isEnabled = data.count > minValue
                listener.invoke(checked, data)
            }
        }

        delBtn.setOnClickListener {
            if (data.count > minValue) {
                data.updateCount(data.count - step)
                cntTxt.text = "${data.count}${data.unitTypeStr}"
                addBtn.isEnabled = data.count < maxValue
                delBtn.isEnabled = data.count > minValue
                listener.invoke(checked, data)
            }
        }
    }

    private fun getBackColor(): Int {
        return if (checked) R.drawable.corner_6_stroke_gold_solid_alpha else R.drawable.corner_6_solid_gray
    }

    /**
     * Prices below 1 go through formatNum, others through formatInt. The size span runs from 1 to
     * num.length + 1, covering only the number after the currency sign. For "¥12/…" that is
     * indices 1 to 3, and it is drawn at 24sp.
     */
    private fun priceSpan(): SpannableString {
        val num = data.unitPrice.let {
            if (it < 1) it.formatNum()
            else it.formatInt()
        }
        return SpannableString("¥$num/${data.unitTypeStr}").apply {
            setSize(1, num.length + 1, 24f.spInt())
        }
    }
}
