/*
 * Factories for picker rows used in rent-termination and bill forms. Each sets a tag, its options
 * and their labels. Some also set a default value and send a single map entry from the tag to an
 * ID. Options come from the caller, from UserManager, or from the local BankData table, which is
 * read each time that row is built.
 */
package com.brarato.ui.form.customElement

import com.brarato.common.UserManager
import com.brarato.form.model.PickerElement
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.Employee
import org.litepal.LitePal

/**
 * 退租、账单表单里共用的选择行
 */
object CustomerPickerElement {

    /**
     * 退租类型: 1 正常退租, 15 预约退租
     */
    fun createRentConType(): PickerElement<Int> = PickerElement.createInstance<Int>("rentConType")
        .setOptions(listOf(1, 15))
        .setOptionToString { if (it == 15) "预约退租" else "正常退租" }
        .apply { setTitle("退租类型") }

    /**
     * 是否扣装修费: 1 是, 2 否
     */
    fun createDecorateFlag(): PickerElement<Int> = PickerElement.createInstance<Int>("decorateFlag")
        .setOptions(listOf(1, 2))
        .setOptionToString { if (it == 1) "是" else "否" }
        .apply { setTitle("扣除装修费") }

    /**
     * 收付方式, 默认第一项; 提交其 ID
     */
    fun createReceType(options: List<IdentifiableModel>): PickerElement<IdentifiableModel> =
        PickerElement.createInstance<IdentifiableModel>("receType")
            .setOptions(options)
            .setOptionToString { it.description }
            .apply {
                setTitle("收付方式")
                // An empty option list leaves the value null.
                setValue(options.firstOrNull())
                // Sends only the chosen model's ID, or null when nothing is picked.
                setValueToServer { hashMapOf(it.tag to it.value?.ID) }
            }

    /**
     * 经办人, 默认当前员工; 提交 employeeId
     */
    fun createApplyUserId(): PickerElement<Employee> = PickerElement.createInstance<Employee>("applyUserId")
        .setOptions(UserManager.getInstance().employees)
        .setOptionToString { it.firstName }
        .apply {
            setTitle("经办人")
            // The default comes from UserManager's default employee.
            setValue(UserManager.getInstance().defaultEmployee)
            // Sends the employee's ID under the tag, or null when no employee is chosen.
            setValueToServer { hashMapOf(it.tag to it.value?.employeeId) }
        }

    /**
     * 开户行; 提交 bankId
     */
    fun createBankId(): PickerElement<BankData> = PickerElement.createInstance<BankData>("bankId")
        .setOptions(LitePal.findAll(BankData::class.java))
        .setOptionToString { it.name ?: "" }
        .apply {
            setTitle("开户行")
            // Unlike the other rows here, this row sets no default value.
            setValueToServer { hashMapOf(it.tag to it.value?.bankId) }
        }
}
