/*
 * Shows a vertical list of service items inside one form element and tracks at most one chosen
 * item. The element's convert attaches the shared adapter to the row's RecyclerView, and each list
 * row binds either a read-only purchased view or a selectable view with a quantity stepper. Row
 * taps go to onItemClick, which updates selected, reports the change to the onChange listener as a
 * (previous, new) pair and redraws the list, while mutex lets outside code take and clear the
 * current choice.
 */
package com.brarato.modules.purchase.element

import android.text.SpannableString
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.spInt
import com.brarato.ext.setOnScaleClick
import com.brarato.ext.formatInt
import com.brarato.ext.setSize
import com.brarato.ext.setBold
import com.brarato.ext.setCorner
import com.brarato.ext.setTxtColor
import com.brarato.ext.isVisible
import com.brarato.form.model.Element
import com.brarato.modules.purchase.bean.ServiceItem

class IndividualElement(
    tag: String,
    private val data: List<ServiceItem>,
    private val hasPurchasedItem: Boolean // 有没有套餐的标记
) : Element<ServiceItem>(tag, -1828985341) {

    /**
     * Built once over the constructor's data list, so the rows and the listener see the same
     * ServiceItem objects and counts.
     */
    private val adapter: IndividualAdapter = IndividualAdapter()

    init {
        this.layoutId = R.layout.element_horizontal_recycler
        decoration = false
    }

    /**
     * Receives the item losing selection and the item gaining it; either side is null when nothing
     * was or will be selected.
     */
    private var listener: ((unSelected: ServiceItem?, selected: ServiceItem?) -> Unit)? = null

    // 选择的服务项
    private var selected: ServiceItem? = null

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setPadding(0, 0, 0, 0)
        recyclerView.setBackgroundResource(R.color.white)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

    }

    /**
     * Returns this so the call can be chained after construction; a later call replaces the
     * earlier listener.
     */
    fun onChange(listener: (unSelected: ServiceItem?, selected: ServiceItem?) -> Unit): IndividualElement {
        this.listener = listener
        return this
    }

    /**
     * Hands the current selection, possibly null, to the callback before clearing it, then redraws
     * so no row keeps the selected style; the onChange listener is not told.
     */
    fun mutex(callback: (ServiceItem?) -> Unit) {
        callback(selected)
        selected = null
        adapter.notifyDataSetChanged()
    }

    inner class IndividualAdapter :
        BaseQuickAdapter<ServiceItem, BaseViewHolder>(R.layout.element_individual_item, data) {
        override fun convert(helper: BaseViewHolder, item: ServiceItem) {
            val layout = helper.itemView.findViewById<RelativeLayout>(R.id.layout)
            val img = helper.itemView.findViewById<ImageView>(R.id.img)
            val nameTxt = helper.itemView.findViewById<TextView>(R.id.nameTxt)
            val priceTxt = helper.itemView.findViewById<TextView>(R.id.priceTxt)
            val tagTxt = helper.itemView.findViewById<TextView>(R.id.tagTxt)

            val panel = helper.itemView.findViewById<LinearLayout>(R.id.panel)
            val cntTxt = helper.itemView.findViewById<TextView>(R.id.cntTxt)
            val addBtn = helper.itemView.findViewById<ImageView>(R.id.addBtn)
            val delBtn = helper.itemView.findViewById<ImageView>(R.id.delBtn)
            img.setImageResource(item.icon)
            img.setCorner(6f)
            nameTxt.setBold(true)
            nameTxt.text = item.typeStr
            priceTxt.text = getPriceSpan(item)
            cntTxt.text = "${item.count}${item.unitTypeStr}"
            // 已购买 和 未购买两种显示
            if (hasPurchasedItem) {
                nameTxt.setTxtColor(R.color.fontLight)
                priceTxt.setTxtColor(R.color.fontLight)
                panel.isVisible = false
                tagTxt.isVisible = item.hasBuy()
                tagTxt.text = "已购"
            } else {
                nameTxt.setTxtColor(R.color.fontDark)
                priceTxt.setTxtColor(R.color.gold_dark)
                tagTxt.isVisible = false

                // Selection matches by type, not identity, so only the chosen type's row shows the
                // stepper panel.
                if (selected?.type == item.type) {
                    layout.setBackgroundResource(R.drawable.corner_6_stroke_gold_solid_alpha)
                    panel.isVisible = true
                } else {
                    layout.setBackgroundResource(R.drawable.corner_6_solid_gray)
                    panel.isVisible = false
                }

                layout.setOnScaleClick {
                    onItemClick(item)
                }

                // 限制最多选3个
                delBtn.isEnabled = item.count > 1
                // Together the buttons keep count between 1 and 3: at count 1 only add works, and
                // at 3 only delete works.
                addBtn.isEnabled = !(item.count >= 3)

                // The count changes in place and only this row's views are refreshed. The listener
                // gets (selected, item), which both refer to the selected type because the panel
                // only shows for it.
                addBtn.setOnClickListener {
                    if (item.count < 3) {
                        item.updateCount(item.count + 1)
                        cntTxt.text =
                            "${item.count}${item.unitTypeStr}"
                        // 限制最多选3个
                        addBtn.isEnabled = item.count < 3
                        delBtn.isEnabled = item.count > 1
                        listener?.invoke(selected, item)
                    }
                }

                delBtn.setOnClickListener {
                    if (item.count > 1) {
                        item.updateCount(item.count - 1)
                        cntTxt.text =
                            "${item.count}${item.unitTypeStr}"
                        // 限制最多选3个
                        addBtn.isEnabled = item.count < 3
                        delBtn.isEnabled = item.count > 1
                        listener?.invoke(selected, item)
                    }
                }

            }


        }

        /**
         * For a price whose formatted text is 99, the text is ¥99/ plus the unit, and the enlarged
         * span runs from index 1 to 3, covering just the digits after the ¥ sign.
         */
        private fun getPriceSpan(item: ServiceItem): SpannableString {
            val price = formatInt(item.unitPrice)
            val span = SpannableString("¥${price}/${item.unitTypeStr}")
            span.setSize(1, price.length + 1, spInt(24f))
            return span
        }
    }

    // 选择
    private fun onItemClick(item: ServiceItem) {
        // In purchased mode taps never change the selection; they only warn when the item has not
        // been bought.
        if (hasPurchasedItem) {
            if (!item.hasBuy()) {
                Toast.makeText(context, "前往网页端升级套餐，或已购套餐包含该服务", Toast.LENGTH_SHORT).show()
            }
        } else {

            // 第一次选择
            if (selected == null) {
                // A newly chosen item starts at a count of at least 1, keeping it inside the
                // stepper's 1 to 3 range.
                if (item.count == 0) {
                    item.updateCount(1)
                }
                listener?.invoke(null, item)
                selected = item

                adapter.notifyDataSetChanged()
                return
            }

            // 已有的再次点同一个
            if (selected != null && selected?.type == item.type) {
                // Tapping the selected type again deselects it and reports (selected, null).
                listener?.invoke(selected, null)
                selected = null

                adapter.notifyDataSetChanged()
                return
            }

            // 选中1个再次选择其他项
            if (item.count == 0) {
                item.updateCount(1)
            }
            // Switching reports the old and new item in one call, so the receiver can drop one and
            // add the other together.
            listener?.invoke(selected, item)
            selected = item
            adapter.notifyDataSetChanged()
        }
    }


}
