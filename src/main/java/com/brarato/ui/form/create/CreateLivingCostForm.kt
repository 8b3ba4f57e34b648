/*
 * Builds the living-cost entry form from LitePal type records and fixed option lists, then
 * installs it with one replaceElements call. Every input is locked when isEditable is false.
 * Elements are found again through the tag constants. The payment-mode handler uses them to show
 * or hide the balance field as the mode changes. No initial values are set here, so the form
 * starts empty.
 */
package com.brarato.ui.form.create

import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.modules.contract.ui.fragment.model.LivingCostType
import com.brarato.service.entity.litepal.LivingCostTypeData
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_BALANCE
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_FEE_METER
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_IMAGES
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_PAYMENT_MODE
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_REMARK
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_TYPE_ID
import io.reactivex.functions.Consumer
import org.litepal.LitePal

class CreateLivingCostForm {
    /**
     * Tags shared by the elements built here and by any code that reads them back from the form by
     * tag.
     */
    class ElementTagConstants {
        companion object {
            const val ELEMENT_TYPE_ID = "typeId"
            const val ELEMENT_PAYMENT_MODE = "paymentMode"
            const val ELEMENT_FEE_METER = "feeMeter"
            const val ELEMENT_BALANCE = "balance"
            const val ELEMENT_IMAGES = "images"
            const val ELEMENT_REMARK = "remark"
            const val ELEMENT_FAMILY_NO = "familyNo"
        }
    }

    companion object {
        fun create(form: Form, isEditable: Boolean) {
            val elements: MutableList<Element<*>> = ArrayList()
            // Each record's string id is parsed with Integer.valueOf, which throws
            // NumberFormatException for a non-numeric id. An empty table yields a picker with no
            // options, so its required rule can never pass.
            val types = LitePal.findAll(LivingCostTypeData::class.java).map { LivingCostType(Integer.valueOf(it.livingCostTypeId), it.name) }.toList()
            elements.add(
                    PickerElement.createInstance<LivingCostType>(ELEMENT_TYPE_ID)
                            .setOptions(types)
                            .setOptionToString { it.name }.addRule(Rule.required("请选择项目"))
                            .setTitle("项目")
                            .disable(!isEditable)
            )

            // Mode 0 is labelled prepaid and 1 postpaid, and both this picker and the item picker
            // are required.
            elements.add(
                    PickerElement.createInstance<Int>(ELEMENT_PAYMENT_MODE).setOptions(listOf(0, 1))
                            .setOptionToString { if (it == 0) "预付费" else "后付费" }
                            .valueChange(Consumer {
                                // Balance applies only to mode 0. Picking 1 gives hidden(true) and
                                // picking 0 gives hidden(false). A null value also hides the
                                // field, since null differs from 0. reload redraws the element
                                // with its new visibility.
                                val balanceElement = form.getElementByTag(ELEMENT_BALANCE)
                                balanceElement?.hidden(it.value != 0)
                                balanceElement?.reload()
                            })
                            .addRule(Rule.required("请选择缴费方式")).disable(!isEditable)
                            .setTitle("缴费方式")
            )

            // Float input capped at six characters and optional.
            elements.add(
                    EditElement.eFloat(ELEMENT_FEE_METER).setHint("选填").setMaxLength(6)
                            .setTitle("底数").disable(!isEditable)
            )
            // Starts hidden because no mode is chosen yet; only the payment-mode handler reveals
            // it.
            elements.add(
                    EditElement.eFloat(ELEMENT_BALANCE).setHint("选填").setMaxLength(6).setTitle("余额")
                            .disable(!isEditable).hidden(true)
            )
            elements.add(
                    ImageSelectorElement.createElement(ELEMENT_IMAGES, 106).setTitle("附件").disable(!isEditable)
            )
            // An undecorated blank header spaces the description area from the fields above it.
            elements.add(Header.blank().setDecoration(false))
            elements.add(
                    TextAreaElement.createInstance(ELEMENT_REMARK).setHint("选填").setTitle("描述").disable(!isEditable)
            )
            form.replaceElements(elements)
        }

    }
}
