/*
 * Renders one purchasable plan, chosen from a list of service items, as a form element. A picker
 * switches the plan that is shown, a tap selects or deselects the row, and buttons change the
 * duration. Three observable properties drive it: changing the shown item reprices the row, and
 * changing the selection or the duration refreshes the bound view and reports the selected item,
 * with its duration copied in, to the registered listener. The view is captured in convert, so
 * changes made before binding only reach the listener. When a purchased item exists, the row is
 * read-only and a tap only shows a toast.
 */
package com.brarato.modules.purchase.element

import android.text.SpannableString
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.spInt
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.ext.formatInt
import com.brarato.ext.onClick
import com.brarato.ext.setBold
import com.brarato.ext.setCorner
import com.brarato.ext.setOnScaleClick
import com.brarato.ext.setSize
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.modules.purchase.bean.ServiceItem
import kotlinx.android.synthetic.main.element_flowrate.view.*
import kotlin.properties.Delegates

/**
 * data must not be empty, because the default item falls back to data.last(), which throws on an
 * empty list.
 */
class FlowRateElement(
    val data: List<ServiceItem>,
    private var hasPurchasedItem: Boolean,
    tag: String = ""
) : Element<ServiceItem>(tag, 0) {

    private var view: View? = null

    private val options = mutableListOf<String>().apply {
        data.forEach {
            val pushCount = "${it.pushCount}条"
            // The discount in tenths is the unit price over the original price, times ten and
            // truncated. Equal prices give 10, which prints no discount suffix.
            val dis = it.unitPrice / it.originPrice * 10
            add("¥${formatInt(it.unitPrice)}/${it.unitTypeStr} ($pushCount) ${if (dis.toInt() == 10) "" else dis.toInt().toString() + "折"}")
        }
    }

    /**
     * Starts on the first item already bought, otherwise on the last item.
     */
    private val defItem = data.firstOrNull { it.hasBuy() } ?: data.last()

    private var showItem: ServiceItem by Delegates.observable(defItem) { _, _, new ->
        setPrice(new)
    }

    /**
     * Null means nothing is selected. Every assignment, including null, notifies the listener.
     */
    private var checked: ServiceItem? by Delegates.observable<ServiceItem?>(null) { _, _, new ->
        view?.layout?.setBackgroundResource(getBackColor())
        view?.panel?.setVisible(checked != null)
        view?.cntTxt?.text = "$duration${showItem.unitTypeStr}"

        // Copies the current duration into the item before reporting it, so the listener sees the
        // chosen amount.
        new?.duration = duration
        listener?.invoke(new)
    }

    /**
     * The button handlers keep this within minValue..maxValue(). Each change is also written onto
     * the selected item and reported.
     */
    private var duration: Int by Delegates.observable(1) { _, _, new ->
        view?.addBtn?.isEnabled = new < maxValue()
        view?.delBtn?.isEnabled = new > minValue
        view?.cntTxt?.text = "$new${showItem.unitTypeStr}"

        checked?.duration = new
        listener?.invoke(checked)
    }

    private val minValue = 1

    /**
     * Items with unitType 2 allow only a duration of 1; the others allow up to 4.
     */
    private fun maxValue(): Int = if (showItem.unitType == 2) 1 else 4

    init {
        setLayoutId(R.layout.element_flowrate)
        setDecoration(false)
    }

    private var listener: ((ServiceItem?) -> Unit)? = null

    fun onChange(listener: (ServiceItem?) -> Unit): FlowRateElement {
        this.listener = listener
        return this
    }

    fun mutex() {
        checked = null
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        // Stored so the observers can update the row later. Until then, their view updates are
        // skipped.
        view = helper.itemView
        view?.pickerIndicator?.setVisible(!hasPurchasedItem)
        view?.img?.setCorner(6.0f)
        view?.nameTxt?.setBold(true)
        view?.tagTxt?.text = "已购"
        view?.tagTxt?.setVisible(showItem.hasBuy())

        view?.img?.setImageResource(showItem.icon)
        view?.nameTxt?.text = showItem.parentTypeStr

        if (hasPurchasedItem)
            purchased(helper.itemView)
        else
            onConvert(helper.itemView)
    }

    private fun onConvert(view: View) {
        view.nameTxt?.setTxtColor(R.color.fontDark)
        view.priceTxt?.setTxtColor(R.color.gold_dark)
        view.layout?.setBackgroundResource(getBackColor())
        view.panel?.setVisible(checked != null)
        view.addBtn?.isEnabled = duration < maxValue()
        view.delBtn?.isEnabled = duration > minValue
        view.cntTxt?.text = "$duration${showItem.unitTypeStr}"
        view.picker?.onClick { showPicker() }

        view.layout?.setOnScaleClick {
            if (checked == null) {
                checked = showItem
            } else {
                checked = null
            }
        }

        view.addBtn?.setOnClickListener {
            if (duration < maxValue())
                duration++
        }
        view.delBtn?.setOnClickListener {
            if (duration > minValue)
                duration--
        }
        setPrice(showItem)
    }

    private fun purchased(view: View) {
        view.nameTxt?.setTxtColor(R.color.fontLight)
        view.priceTxt?.setTxtColor(R.color.fontLight)
        view.panel?.setVisible(false)
        view.discountTxt?.setVisible(false)
        val price = formatInt(showItem.unitPrice)
        val typeStr = showItem.unitTypeStr

        // The span from index 1 to price.length + 1 enlarges just the digits after the ¥ sign; for
        // example, "99" covers indices 1 to 3.
        view.priceTxt?.text =
            SpannableString("¥${price}/${typeStr}").setSize(1, price.length + 1, spInt(24f))

        view.layout?.setOnScaleClick {
            "您有一项套餐正在使用，前往网页端可续费或更换套餐".toast()
        }
    }

    private fun setPrice(showItem: ServiceItem) {
        val price = formatInt(showItem.unitPrice)
        val dis = (showItem.unitPrice / showItem.originPrice * 10).toInt()
        view?.priceTxt?.text = SpannableString("¥${price}/${showItem.unitTypeStr}(${showItem.pushCount}条)").setSize(1, price.length + 1, spInt(24f))
        view?.discountTxt?.text = if (dis == 10) "原价" else "$dis" + "折"
    }

    private fun getBackColor(): Int = if (checked != null) R.drawable.corner_6_stroke_gold_solid_alpha else R.drawable.corner_6_solid_gray

    private fun showPicker() {
        // The picker opens at the shown item's position, and the chosen index maps back into data.
        val idx = data.indexOf(showItem)
        SinglePicker(getContext(), options).setSelection(idx).show { index, _ ->
            showItem = data[index]
            // Choosing from the picker also marks the new item as selected, which fires the
            // selection observer.
            checked = showItem
            // Reassigning refreshes the counter and notifies the listener
            if (showItem.unitType == 2) duration = 1 else duration = duration
        }
    }
}
