/*
 * Renders a form element with a horizontal row of service cards, a year radio group and a
 * read-only row of checkboxes showing which item types the chosen or purchased card includes. The
 * mutable `selected` and `year` are shared by convert, both adapters and mutex. A card tap or a
 * radio change updates them, calls updateCount(year) on the chosen item, notifies the listener
 * and, for card taps, refreshes both adapters. With hasPurchasedItem true, the year controls are
 * hidden and a card tap only shows a toast. Callbacks are skipped until onChange registers a
 * listener.
 */
package com.brarato.modules.purchase.element

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.dpInt
import com.brarato.base.utils.ext.screenWidth
import com.brarato.base.utils.ext.spInt
import com.brarato.base.utils.ext.wrapContent
import com.brarato.ext.findColor
import com.brarato.ext.formatInt
import com.brarato.ext.setBold
import com.brarato.ext.setDrawableStart
import com.brarato.ext.setOnScaleClick
import com.brarato.ext.setSizeSpan
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.modules.purchase.bean.ServiceItem
import com.brarato.utils.ViewHelper

/**
 * `selected` is the initial choice; null means no card is highlighted and no tag checkbox is
 * checked in unpurchased mode.
 */
class ComboElement(
    tag: String,
    private val data: List<ServiceItem>,
    private var selected: ServiceItem?,
    private val hasPurchasedItem: Boolean
) :
    Element<ServiceItem>(tag, 1658690990) {
    init {
        layoutId = R.layout.element_combo
        decoration = false
    }

    /**
     * Receives the selected item, or null when the selection is cleared by a second tap or by
     * mutex.
     */
    private var listener: ((item: ServiceItem?) -> Unit)? = null
    private val adapter = CardAdapter()
    private val tagAdapter = TagAdapter()
    /**
     * Holds 1, 2 or 3 to mirror the checked radio, so convert can restore the radios on rebind; it
     * is applied to an item through updateCount.
     */
    private var year = 1

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        helper.itemView.findViewById<RecyclerView>(R.id.checkRecycler).adapter = tagAdapter
        val radioGroup = helper.itemView.findViewById<RadioGroup>(R.id.radio_group)
        val tag1 = helper.itemView.findViewById<ImageView>(R.id.discountTag1)
        val tag2 = helper.itemView.findViewById<ImageView>(R.id.discountTag2)
        val radio1 = helper.itemView.findViewById<RadioButton>(R.id.year1)
        val radio2 = helper.itemView.findViewById<RadioButton>(R.id.year2)
        val radio3 = helper.itemView.findViewById<RadioButton>(R.id.year3)
        radioGroup.setVisible(!hasPurchasedItem)
        tag1.setVisible(!hasPurchasedItem)
        tag2.setVisible(!hasPurchasedItem)
        radio1.setBold(true)
        radio2.setBold(true)
        radio3.setBold(true)
        // Restores the check state from `year` so a rebound view shows the stored choice rather
        // than whatever the recycled view last held.
        radio1.isChecked = year == 1
        radio2.isChecked = year == 2
        radio3.isChecked = year == 3
        helper.itemView.findViewById<RadioGroup>(R.id.radio_group)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.year1 -> {
                        year = 1
                    }
                    R.id.year2 -> {
                        year = 2
                    }
                    R.id.year3 -> {
                        year = 3
                    }
                }
                // With no card selected, a year change is only stored; it is applied when a card
                // is tapped at the updateCount call in the click handler.
                if (selected != null) {
                    selected?.updateCount(year)
                    listener?.invoke(selected)
                }
            }
    }

    inner class CardAdapter : RecyclerView.Adapter<ViewHelper>() {
        /**
         * For example, with a 1080px screen at 3x density, 16dp is 48px and 10dp is 30px, so each
         * card is (1080 - 96 - 60) / 3 = 308px wide.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHelper {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_service_combo, parent, false)
            // Three cards fit across the screen width, minus outer margins and gaps
            view.layoutParams.width =
                (screenWidth() - 16f.dpInt() * 2 - 10f.dpInt() * 2) / 3
            return ViewHelper(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(helper: ViewHelper, position: Int) {
            val item = data[position]
            val cardLayout = helper.itemView.findViewById<RelativeLayout>(R.id.card_layout)
            val tagTxt = helper.itemView.findViewById<TextView>(R.id.tagTxt)
            val nameTxt = helper.itemView.findViewById<TextView>(R.id.nameTxt)
            val priceTxt = helper.itemView.findViewById<TextView>(R.id.priceTxt)
            val originTxt = helper.itemView.findViewById<TextView>(R.id.originTxt)
            val extraTxt = helper.itemView.findViewById<TextView>(R.id.extraTxt)
            nameTxt.setBold(true)
            nameTxt.text = item.typeStr
            // The strike-through flag is ORed into the existing paint flags so the other flags are
            // kept.
            originTxt.paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
            originTxt.text = "${item.originPrice.formatInt()}/${item.unitTypeStr}"
            // The span covers index 0 to 1, so only the leading currency symbol is drawn at 12sp.
            priceTxt.setSizeSpan("¥${item.unitPrice.formatInt()}", 0, 1, 12f.spInt())
            extraTxt.text = "赠流量包${item.pushCount}条"

            // In purchased mode every card is greyed and its extra text hidden, and the label
            // shows only on the card whose hasBuy() is true.
            if (hasPurchasedItem) {
                nameTxt.setTxtColor(R.color.fontLight)
                priceTxt.setTxtColor(R.color.fontLight)
                originTxt.setTxtColor(R.color.fontLight)
                extraTxt.setVisible(false)
                cardLayout.setBackgroundResource(R.drawable.corner_6_solid_gray)
                helper.itemView.setOnTouchListener(null)
                tagTxt.setVisible(item.hasBuy())
                tagTxt.setDrawableStart(R.drawable.tag_purchased)
                tagTxt.text = "已购"
            } else {
                nameTxt.setTxtColor(R.color.fontDark)
                priceTxt.setTxtColor(R.color.gold_dark)
                originTxt.setTxtColor(R.color.fontNormal)
                // Recommend values 1 and 3 show the label; 1 gets the recommend drawable and text,
                // and any other value gets the hot drawable and the second text.
                tagTxt.setVisible(item.recommend == 1 || item.recommend == 3)
                val tagId = when (item.recommend) {
                    1 -> R.drawable.tag_recommend
                    else -> R.drawable.tag_hot
                }
                tagTxt.text = if (item.recommend == 1) "旗舰推荐" else "高性价比"
                tagTxt.setDrawableStart(tagId)
                // Only the card whose type matches the selected item's type gets the gold stroke
                // and the extra text.
                if (selected != null && selected?.type == item.type) {
                    cardLayout.setBackgroundResource(R.drawable.corner_6_stroke_gold_solid_alpha)
                    extraTxt.setVisible(true)
                } else {
                    cardLayout.setBackgroundResource(R.drawable.corner_6_solid_gray)
                    extraTxt.setVisible(false)
                }
            }


            helper.itemView.setOnScaleClick {
                if (hasPurchasedItem) {
                    "您有一项套餐正在使用，前往网页端可续费或更换套餐".toast()
                } else {
                    // Tapping the selected card again clears the selection and sends null.
                    // Otherwise updateCount(year) runs before the item is stored, so the listener
                    // sees the count for the current year.
                    if (selected != null && selected?.type == item.type) {
                        selected = null
                        listener?.invoke(null)
                    } else {
                        item.updateCount(year)
                        selected = item
                        listener?.invoke(selected)
                    }
                    // Both adapters are refreshed because the card highlight and the checked tags
                    // both depend on `selected`.
                    adapter.notifyDataSetChanged()
                    tagAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    inner class TagAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * Each Triple holds a label, a type code matched against comboItems types, and a button
         * icon.
         */
        val array = listOf(
            Triple("公众号", 9, R.drawable.tag_wx),
            Triple("生活号", 29, R.drawable.tag_zfb),
            Triple("微信小程序", 16, R.drawable.tag_xcx),
            Triple("官网", 19, R.drawable.tag_web),
            Triple("APP", 20, R.drawable.tag_app),
        )

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): BaseViewHolder {
            val checkBox = CheckBox(parent.context)
            checkBox.layoutParams = ViewGroup.LayoutParams(wrapContent(), wrapContent())
            checkBox.setPadding(4f.dpInt(), 0, 12f.dpInt(), 0)
            checkBox.setTextColor(parent.context.findColor(R.color.check_font))
            checkBox.textSize = 10f
            // Disabled so the user cannot toggle it; the checked state comes only from binding.
            checkBox.isEnabled = false
            return BaseViewHolder(checkBox)
        }

        override fun getItemCount(): Int {
            return array.size
        }


        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val checkBox = holder.itemView as CheckBox
            val item = array[position]
            // Purchased combo's items take precedence over the current selection
            val types = if (hasPurchasedItem) {
                // Uses the first card with hasBuy() true; if none exists, types is null and every
                // box is unchecked.
                data.find { it.hasBuy() }?.comboItems?.map { it.type }
            } else {
                selected?.comboItems?.map { it.type }
            }
            checkBox.text = item.first
            checkBox.setButtonDrawable(item.third)
            // `== true` treats a null list as unchecked; for example, types [9, 16] check the
            // first and third boxes.
            checkBox.isChecked = types?.contains(item.second) == true
        }

    }

    /**
     * Returns this so it can be chained when the element is built.
     */
    fun onChange(listener: (item: ServiceItem?) -> Unit): ComboElement {
        this.listener = listener
        return this
    }

    /**
     * Lets a caller clear the selection from outside. It refreshes both adapters and then sends
     * null to the listener.
     */
    fun mutex() {
        this.selected = null
        adapter.notifyDataSetChanged()
        tagAdapter.notifyDataSetChanged()
        listener?.invoke(selected)
    }
}
