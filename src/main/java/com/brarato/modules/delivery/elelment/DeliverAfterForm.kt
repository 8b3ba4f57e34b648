/*
 * Builds the property delivery form for one contract and saves it through MeterApi. Callers set
 * the context with the chained setters, including the contract id through onSave, and then call
 * create, which replaces all form elements. A save validates, posts the readings and date, and on
 * success switches to delivered and calls create again, so the fields turn read-only and the save
 * button goes away.
 */
package com.brarato.modules.delivery.elelment

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.context.LifeCycle
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.utils.toast
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.TextElement
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.modules.delivery.api.MeterApi
import com.brarato.modules.filtermenu.data.MeterType
import com.brarato.ui.form.ActionElement
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 物业交割: 物品, 仪表读数, 交割日期. 未交割时填好读数和日期后保存
 */
class DeliverAfterForm(recyclerView: RecyclerView) {

    private val form = Form(recyclerView.context, recyclerView)
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private var bizType = 0
    private var houseId = 0
    private var roomId = 0
    private var roomData: List<RoomItem> = listOf()
    private var meterData: List<Meter> = listOf()
    private var deliveryDate: String? = null
    private var delivered = false
    private var contractId = 0

    fun setBizType(bizType: Int, houseId: Int, roomId: Int) = apply {
        this.bizType = bizType
        this.houseId = houseId
        this.roomId = roomId
    }

    fun setRoomData(roomData: List<RoomItem>) = apply { this.roomData = roomData }

    fun setMeterData(meterData: List<Meter>) = apply { this.meterData = meterData }

    fun setDeliveryDate(deliveryDate: String?) = apply { this.deliveryDate = deliveryDate }

    fun setDelivered(delivered: Boolean) = apply { this.delivered = delivered }

    /**
     * Only stores the contract id used by save; nothing is sent here.
     */
    fun onSave(contractId: Int) = apply { this.contractId = contractId }

    fun create() {
        val elements = mutableListOf<Element<*>>(Header.common("物品交割"))
        roomData.forEach {
            // Example: count 2, way 1 and no remark give "2件 完好"; any other way reads as damaged,
            // and trim drops the space left by a null remark.
            elements.add(TextElement.disable(it.iname, "${it.count}件 ${if (it.way == 1) "完好" else "损坏"} ${it.remark ?: ""}".trim()))
        }
        elements.add(Header.common("仪表读数"))
        // Keys meter0, meter1 and so on follow meterData order, which save relies on to match
        // readings back to meters by index.
        val meters = meterData.mapIndexed { i, meter ->
            val name = (MeterType.values().firstOrNull { it.typeId == meter.typeId }?.typeName ?: "") + "表"
            EditElement.eFloat("meter$i").setMaxLength(8).setTitle(name).setValue(meter.feeMeter)
                    .addRule(Rule.required("请填写${name}读数")).disable(delivered)
        }
        elements.addAll(meters)
        val date = DatePickerElement.createInstance("deliveryDate").setTitle("交割日期")
                .setValue(deliveryDate?.let { format.parse(it) }).addRule(Rule.required("请选择交割日期")).disable(delivered)
        elements.add(date)
        if (!delivered) elements.add(ActionElement("保存交割").action { save(meters, date.value) })
        form.replaceElements(elements)
    }

    private fun save(meters: List<Element<Float>>, date: Date?) {
        if (form.extIsNotValid()) return
        // Each copy keeps the meter's other fields and replaces only its reading.
        val livingCosts = meterData.mapIndexed { i, meter -> meter.copy(feeMeter = meters[i].value) }
        (LifeCycle.stackTop() as LifecycleOwner).loading {
            Net.jsonRetrofit.create(MeterApi::class.java).deliver(contractId, mapOf("bizType" to bizType, "houseId" to houseId,
                    "roomId" to roomId, "deliveryDate" to format.format(date!!), "livingCosts" to livingCosts))
            "交割成功".toast()
            // Reached only if the request did not throw; the saved readings and date become local
            // state and the form is rebuilt read-only.
            setMeterData(livingCosts).setDeliveryDate(format.format(date)).setDelivered(true).create()
        }
    }
}
