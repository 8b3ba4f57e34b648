/*
 * Renders one selectable service card. While the card is selected, the user can step the years
 * between 1 and 3 and step the count between minCnt and maxCnt by step. Every change is written
 * straight into the shared ServiceItem, and then listener is called with the current checked flag
 * and that item. When hasBuy() is true, the card shows purchasedBtn and a tap on the card does
 * nothing.
 */
package com.brarato.modules.purchase.element

import android.text.SpannableString
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.brarato.R
import com.brarato.base.utils.ext.spInt
import com.brarato.ext.setBold
import com.brarato.ext.setOnScaleClick
import com.brarato.ext.formatInt
import com.brarato.ext.formatNum
import com.brarato.ext.setSize
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.modules.purchase.bean.ServiceItem

class DualElement(val data: ServiceItem, val listener: (Boolean, ServiceItem) -> Unit) : Element<ServiceItem>("") {
    /**
     * Drives the card background and the visibility of both panels when convert runs, and is
     * passed as the first listener argument.
     */
    private var checked = false

    private var step = 50
    private var minCnt = 50
    private var maxCnt = 10000

    init {
        setLayoutId(R.layout.element_service_dual)
        setDecoration(false)

        // Stays 50 when buyStatus is 1; otherwise it becomes step + 300, which is 350 with the
        // default step of 50.
        minCnt = if (data.buyStatus == 1) minCnt else step + 300
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        helper.itemView.apply {
            val img= findViewById<RoundedImageView>(R.id.img)
            val nameTxt = findViewById<TextView>(R.id.nameTxt)
            val priceTxt = findViewById<TextView>(R.id.priceTxt)

            val panelYear = findViewById<LinearLayout>(R.id.panel_year)
            val panelCnt = findViewById<LinearLayout>(R.id.panel_cnt)


            val yearTxt = findViewById<TextView>(R.id.yearTxt)
            val cntTxt = findViewById<TextView>(R.id.cntTxt)

            val yearAdd = findViewById<ImageView>(R.id.yearAdd)
            val cntAdd = findViewById<ImageView>(R.id.cntAdd)
            val yearDel = findViewById<ImageView>(R.id.yearDel)
            val cntDel = findViewById<ImageView>(R.id.cntDel)

            val purchasedBtn = findViewById<TextView>(R.id.purchasedBtn)

            setBackgroundResource(if (checked) R.drawable.corner_6_stroke_gold_solid_alpha else R.drawable.corner_6_solid_gray)

            panelYear.setVisible(checked)
            panelCnt.setVisible(checked)

            purchasedBtn.setVisible(data.hasBuy())

            img.setImageResource(data.icon)

            nameTxt.setBold(true)
            nameTxt.text = data.typeStr

            priceTxt.text = priceSpan()

            cntTxt.text = "${data.resourceCount}个"
            yearTxt.text = "${data.duration}年"

            // A tap flips checked and fills a zero duration with 1 and a zero count with minCnt
            // before notifying. The background and panels are not changed here, only when convert
            // runs again.
            setOnScaleClick {
                if (!data.hasBuy()) {
                    checked = !this@DualElement.checked
                    if (data.duration == 0) {
                        data.duration = 1
                    }

                    if (data.resourceCount == 0) {
                        data.resourceCount = minCnt
                    }

                    listener(checked, data)

                    // The item is this element's value only while it is selected, and null
                    // otherwise.
                    value = if (checked) data else null
                }
            }

            yearDel.isEnabled = data.duration > 1
            yearAdd.isEnabled = data.duration < 3

            // Each step handler updates its text and both buttons' enabled state at once instead
            // of waiting for a rebind. For example, going from 2 to 3 years disables yearAdd and
            // enables yearDel.
            yearAdd.setOnClickListener {
                if (data.duration < 3) {
                    data.duration += 1
                    yearTxt.text = "${data.duration}年"
                    yearAdd.isEnabled = data.duration < 3
                    yearDel.isEnabled = data.duration > 1

                    listener(checked, data)

                }
            }

            yearDel.setOnClickListener {
                if (data.duration > 1) {
                    data.duration -= 1
                    yearTxt.text = "${data.duration}年"
                    yearAdd.isEnabled = data.duration < 3
                    yearDel.isEnabled = data.duration > 1

                    listener(checked, data)

                }
            }

            // With minCnt 50 and step 50, a count of 50 leaves cntDel disabled, and each cntAdd
            // tap adds 50 until the count reaches 10000.
            cntDel.isEnabled = data.resourceCount > minCnt
            cntAdd.isEnabled = data.resourceCount < maxCnt

            cntAdd.setOnClickListener {
                if (data.resourceCount < maxCnt) {
                    data.resourceCount += step
                    cntTxt.text = "${data.resourceCount}个"
                    cntAdd.isEnabled = data.resourceCount < maxCnt
                    cntDel.isEnabled = data.resourceCount > minCnt

                    listener(checked, data)

                }
            }

            cntDel.setOnClickListener {
                if (data.resourceCount > minCnt) {
                    data.resourceCount -= step
                    cntTxt.text = "${data.resourceCount}个"
                    cntAdd.isEnabled = data.resourceCount < maxCnt
                    cntDel.isEnabled = data.resourceCount > minCnt

                    listener(checked, data)

                }
            }
        }
    }

    /**
     * Builds "¥", the price, "/" and unitTypeStr, and sizes only the price characters (start 1,
     * end price.length + 1) to 24f.spInt(). Prices below 1 use formatNum and all others use
     * formatInt.
     */
    private fun priceSpan(): SpannableString {
        val price = if (data.unitPrice < 1) data.unitPrice.formatNum() else data.unitPrice.formatInt()

        val span = SpannableString("¥$price/${data.unitTypeStr}")
        span.setSize(1, price.length + 1, 24f.spInt())
        return span
    }

}
