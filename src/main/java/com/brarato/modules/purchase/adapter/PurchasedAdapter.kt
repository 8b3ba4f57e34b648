/*
 * Turns a flat list of purchased services into a sectioned list. setData groups entries by
 * parentType, then emits the groups in a fixed order, with a heading row before most groups.
 * Heading rows and service rows are both MultiItem, told apart by whether title is empty, and
 * convert binds each with its own layout. Tapping a service row passes its OrderPurchased to the
 * callback from setOnDetail, while headings take no taps.
 */
package com.brarato.modules.purchase.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarato.R
import com.brarato.modules.purchase.bean.OrderPurchased
import com.brarato.modules.purchase.bean.ParentType

class PurchasedAdapter : BaseMultiItemQuickAdapter<PurchasedAdapter.MultiItem, BaseViewHolder>(null) {
    private var TYPE_ITEM = 0
    private val TYPE_TITLE = 1
    private var onDetail: ((OrderPurchased) -> Unit)? = null

    init {
        addItemType(TYPE_ITEM, R.layout.item_order_purchased)
        addItemType(TYPE_TITLE, R.layout.item_service_group)
    }
    fun setData(data: List<OrderPurchased>?) {
        val newData = mutableListOf<MultiItem>()
        // A null list clears the adapter instead of keeping old rows.
        if (data == null) {
            setNewData(newData)
            return
        }
        // A group is only created while adding an entry to it, so every group holds at least one
        // element and this[0] below always finds one.
        val map = LinkedHashMap<Int?, MutableList<OrderPurchased>>()
        data.forEach { t ->
            val group = map[t.parentType] ?: mutableListOf<OrderPurchased>().apply { map[t.parentType] = this }
            group.add(t)
        }
        // House entries come first and get no heading. Entries whose parentType matches none of
        // the six looked-up constants never reach newData.
        map[ParentType.house]?.run {
            newData.addAll(this.map { MultiItem(it) })
        }
        //租客端
        map[ParentType.combo]?.run {
            // The heading row reuses the group's first entry only to fill the non-null item field;
            // convert reads just its title.
            newData.add(MultiItem(this[0], "租客端套餐"))
            newData.addAll(this.map { MultiItem(it) })
        }
        map[ParentType.flowrate]?.run {
            // Flowrate entries share the combo heading: with combos present they follow under it,
            // and with none the heading is added here, so it appears once.
            if (map[ParentType.combo].isNullOrEmpty()) {
                newData.add(MultiItem(this[0], "租客端套餐"))
            }
            newData.addAll(this.map { MultiItem(it) })
        }
        //智能设备服务包
        map[ParentType.device]?.run {
            newData.add(MultiItem(this[0], "智能设备服务包"))
            newData.addAll(this.map { MultiItem(it) })
        }
        //第三方增值包
        map[ParentType.thirdPart]?.run {
            newData.add(MultiItem(this[0], "第三方增值包"))
            newData.addAll(this.map { MultiItem(it) })
        }
        //管家端定制包
        map[ParentType.steward]?.run {
            newData.add(MultiItem(this[0], "管家端定制包"))
            newData.addAll(this.map { MultiItem(it) })
        }


        setNewData(newData)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItem) {
        when (item.itemType) {
            TYPE_TITLE -> {
                helper.setText(R.id.titleTxt, item.title)
            }
            TYPE_ITEM -> {
                val model = item.item
                val imgV = helper.itemView.findViewById<ImageView>(R.id.img)
                val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
                val statusTxt = helper.itemView.findViewById<TextView>(R.id.statusTxt)
                val subTxt = helper.itemView.findViewById<TextView>(R.id.subTxt)
                val botTxt = helper.itemView.findViewById<TextView>(R.id.botTxt)
                imgV.setImageResource(model.icon)
                titleTxt.text = model.typeStr
                // A useStatus of 1 leaves the status label blank, and any other value shows the
                // status text.
                statusTxt.text = if (model.useStatus == 1) "" else model.status
                subTxt.text = model.subText()
                botTxt.text = model.botText()
                helper.itemView.setOnClickListener {
                    onDetail?.invoke(model)
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setEmptyView(R.layout.empty_view, recyclerView)
    }

    fun setOnDetail(onDetail: (OrderPurchased) -> Unit) {
        this.onDetail = onDetail
    }

    inner class MultiItem(val item: OrderPurchased, val title: String = "") : MultiItemEntity {
        override fun getItemType(): Int {
            // A row is a heading exactly when title is not empty, so every heading must carry a
            // non-empty title.
            return if (title == "") TYPE_ITEM else TYPE_TITLE
        }
    }
}
