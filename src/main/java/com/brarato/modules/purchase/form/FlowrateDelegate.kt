/*
 * Property delegate for ServiceForm.flowrate that mirrors the combo delegate. It replaces the old
 * item with the new one in selected and reports the list through onSelected, but does not touch
 * the description.
 */
package com.brarato.modules.purchase.form

import com.brarato.modules.purchase.bean.ServiceItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Flowrate Delegate
 */
class FlowrateDelegate(
    private val initialValue: ServiceItem?,
    value: ServiceItem?,
    private val serviceForm: ServiceForm
) : ObservableProperty<ServiceItem?>(value) {

    override fun afterChange(property: KProperty<*>, oldValue: ServiceItem?, newValue: ServiceItem?) {
        //之前没有流量包且已选套餐时，互斥套餐
        if (oldValue == null && serviceForm.combo != null)
            // This runs only when the flowrate leaves null, so switching between flowrate items
            // does not call mutex() again.
            serviceForm.comboElement()?.mutex()
        //取消之前的流量包，添加新的流量包
        oldValue?.also { serviceForm.selected.remove(it) }
        newValue?.also { serviceForm.selected.add(it) }
        //结果回调
        serviceForm.onSelected?.invoke(serviceForm.selected)
    }
}
