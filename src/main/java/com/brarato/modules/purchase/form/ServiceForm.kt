/*
 * Builds a purchase form from a flat list of service items and tracks what the user picks.
 * create() groups the items by parentType and, for each group present, appends a header and the
 * matching elements in a fixed order, ending with a contact element. It then hands the whole list
 * to Form. Combo and flowrate picks go through observed delegate properties, while other items
 * toggle through onChange. All of these paths update the shared selected list and report it
 * through onSelected, which create() sets before building anything.
 */
package com.brarato.modules.purchase.form

import com.brarato.base.ui.BaseActivity
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.helpers.Condition
import com.brarato.modules.purchase.bean.ParentType
import com.brarato.modules.purchase.bean.ServiceItem
import com.brarato.modules.purchase.element.ComboElement
import com.brarato.modules.purchase.element.ContactElement
import com.brarato.modules.purchase.element.DualElement
import com.brarato.modules.purchase.element.ExpandElement
import com.brarato.modules.purchase.element.FlowRateElement
import com.brarato.modules.purchase.element.GroupElement
import com.brarato.modules.purchase.element.ServiceElement
import com.brarato.ui.form.DividerElement
import androidx.recyclerview.widget.RecyclerView

class ServiceForm(val activity: BaseActivity, val recyclerView: RecyclerView) {

    /**
     * The delegates and callbacks use this to look up elements by the tags "desc", "combo",
     * "flowrate" and "expand".
     */
    internal val form = Form(activity, recyclerView)
    private val list = arrayListOf<Element<*>>()

    //当前选中的服务项
    val selected = arrayListOf<ServiceItem>()

    /**
     * The private setter limits changes to this class, and each assignment runs
     * ComboDelegate.afterChange.
     */
    internal var combo by ComboDelegate(null, null, this)
        private set
    internal var flowrate by FlowrateDelegate(null, null, this)
        private set

    internal var onSelected: ((selected: List<ServiceItem>) -> Unit)? = null

    fun create(data: List<ServiceItem>, onSelected: (selected: List<ServiceItem>) -> Unit) {
        this.onSelected = onSelected
        //是否购买过公寓套餐
        val hasPurchase = data.filter { item -> item.combo == 2 }
            .map { item -> item.hasBuy() }.contains(true)
        data.groupBy { it.parentType }.run {
            this[ParentType.combo]?.let { combo ->
                setRecommend(hasPurchase, combo)
                list.add(GroupElement(ParentType.combo, tag = "desc")
                    .setValue(defaultDesc(hasPurchase)))
                // This receives the current combo, which may be the one preselected by
                // setRecommend, so setRecommend must run first.
                list.add(ComboElement("combo", groupCombo(combo), this@ServiceForm.combo, hasPurchase)
                    .onChange { this@ServiceForm.combo = it })
            }
            this[ParentType.flowrate]?.let { expand ->
                list.add(ExpandElement("expand")
                    .onClick {
                        // When the expand element is opened, the flowrate element's mutex() is
                        // called and the current selection is reported again.
                        if (it.value == true) {
                            flowrateElement()?.mutex()
                            onSelected(selected)
                        }
                    })
                list.add(FlowRateElement(expand, hasPurchase, tag = "flowrate")
                    .onChange { this@ServiceForm.flowrate = it }
                    .hidden(Condition { _ -> form.getElement<ExpandElement>("expand")?.value != true }, "expand"))
            }
            this[ParentType.house]?.let { dual ->
                list.add(DividerElement.space(10f))
                list.add(GroupElement(ParentType.house).setValue("前300个房源免费"))
                // Dual and service elements report their checked state through onChange rather
                // than a delegate.
                list.addAll(dual.map { DualElement(it, ::onChange) })
            }
            this[ParentType.device]?.let { additional ->
                list.add(DividerElement.space(10f))
                list.add(GroupElement(ParentType.device))
                list.addAll(additional.map { ServiceElement(it, ::onChange) })
            }
            this[ParentType.thirdPart]?.let { thirdPart ->
                list.add(DividerElement.space(10f))
                list.add(GroupElement(ParentType.thirdPart))
                list.addAll(thirdPart.map { ServiceElement(it, ::onChange) })
            }
            this[ParentType.steward]?.let { steward ->
                list.add(DividerElement.space(10f))
                list.add(GroupElement(ParentType.steward))
                list.addAll(steward.map { ServiceElement(it, ::onChange) })
            }
        }
        list.add(ContactElement())
        form.replaceElements(list)
    }

    /**
     * 设置推荐
     */
    private fun setRecommend(hasPurchasedItem: Boolean, data: List<ServiceItem>) {
        // When nothing was purchased, this preselects the first item with recommend equal to 1 and
        // sets its duration to 1. The assignment runs ComboDelegate, which adds the item to
        // selected and calls onSelected.
        combo = if (!hasPurchasedItem) {
            data.firstOrNull { it.recommend == 1 }?.also {
                it.duration = 1
            }
        } else null
    }

    /**
     * 对公寓套餐分组，6个一组进行排序
     */
    private fun groupCombo(combo: List<ServiceItem>): List<ServiceItem> {
        // Example: 13 items split into chunks of 6, 6 and 1, and each chunk is reordered by
        // sortGrid and then concatenated.
        return ArrayList<ServiceItem>().apply {
            combo.chunked(6).forEach { value ->
                addAll(sortGrid(value))
            }
        }
    }

    /**
     * 按两列交错排序
     */
    private fun sortGrid(data: List<ServiceItem>): List<ServiceItem> {
        // Example: for [a,b,c,d,e], middle is 2, so the loop gives a,c,b,d and the odd size
        // appends e. For six items a to f the result is a,d,b,e,c,f.
        val middle = data.size / 2
        val column1 = data.subList(0, middle)
        val column2 = data.subList(middle, data.size)
        val result = arrayListOf<ServiceItem>()
        for (index in 0 until middle) {
            result.add(column1[index])
            result.add(column2[index])
        }
        if (data.size % 2 != 0)
            result.add(column2[column2.size - 1])
        return result
    }

    private fun onChange(isChecked: Boolean, item: ServiceItem) {
        // Removing before a possible re-add keeps an item listed only once. Unchecking only
        // removes it, and the selection is reported either way.
        if (selected.contains(item))
            selected.remove(item)
        if (isChecked) {
            selected.add(item)
        }
        onSelected?.invoke(selected)
    }

    /**
     * 公寓套餐描述
     */
    internal fun comboDesc(type: Int?): String = when (type) {
        24 -> "适用刚起步的小团队"
        25, 28 -> "适用发展中的小团队"
        26 -> "适用精细化运营的品牌公寓"
        27 -> "品牌公寓标配，比肩自如！"
        31, 32 -> "适用年轻人群定位的公寓"
        else -> ""
    }

    /**
     * Buyers get a fixed prompt, and everyone else gets the description of the combo preselected
     * by setRecommend.
     */
    private fun defaultDesc(hasPurchasedItem: Boolean): String =
        if (hasPurchasedItem) "请前往网页端升级或续订" else comboDesc(this.combo?.type)

    /**
     * 获取公寓套餐元素
     */
    internal fun comboElement(): ComboElement? = form.getElement("combo")

    /**
     * 获取流量包元素
     */
    internal fun flowrateElement(): FlowRateElement? = form.getElement("flowrate")
}
