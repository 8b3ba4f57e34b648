/*
 * Property delegate for ServiceForm.combo. After every assignment it swaps the old item for the
 * new one in selected, reports the list through onSelected and rewrites the text of the element
 * tagged "desc".
 */
package com.brarato.modules.purchase.form

import com.brarato.modules.purchase.bean.ServiceItem
import com.brarato.modules.purchase.element.GroupElement
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ComboDelegate(
    private val initialValue: ServiceItem?,
    value: ServiceItem?,
    private val serviceForm: ServiceForm
) : ObservableProperty<ServiceItem?>(value) {

    override fun afterChange(property: KProperty<*>, oldValue: ServiceItem?, newValue: ServiceItem?) {
        //之前没有套餐且已选流量包时，互斥流量包
        if (oldValue == null && serviceForm.flowrate != null)
            // This runs only when the combo leaves null, so switching from one combo to another
            // leaves the flowrate element alone.
            serviceForm.flowrateElement()?.mutex()
        //取消之前的套餐，添加新的套餐
        oldValue?.also { item -> serviceForm.selected.remove(item) }
        newValue?.also { item -> serviceForm.selected.add(item) }
        //结果回调
        serviceForm.onSelected?.invoke(serviceForm.selected)
        //修改描述
        (serviceForm.form.getElement("desc") as GroupElement?)?.setValue(serviceForm.comboDesc(newValue?.type))
    }
}
