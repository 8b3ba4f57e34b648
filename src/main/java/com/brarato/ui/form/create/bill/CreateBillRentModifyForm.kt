/*
 * Builds the rent-bill edit form and swaps it into the given Form as a bill-type picker, start and
 * end date pickers, an amount input and, when modifying an existing entry, a read-only remark box.
 * The entry's flags decide what is editable or hidden, and a null entry is treated as a fresh,
 * fully editable, non-deposit entry. Typing an amount calls onAmountChange, which for payType 3
 * rewrites the remark box with a refund breakdown.
 */
package com.brarato.ui.form.create.bill

import com.brarato.common.UserManager
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.RentResponse
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import java.util.Date

object CreateBillRentModifyForm {
     const val ELEMENT_TAG_TYPE = "elementTagType"
     const val ELEMENT_TAG_START = "startTimeElement"
     const val ELEMENT_TAG_END = "endTimeElement"
     const val ELEMENT_TAG_MONEY = "moneyElement"
     const val ELEMENT_TAG_DOC = "docElement"

    fun create(form: Form, prListBean: RentResponse.PrListBean?, isAdd: Boolean, actRentEnd: String) {
        val canModify = prListBean?.canModify() ?: true
        val canAmountModify = prListBean?.canAmountModify() ?: true
        val isDeposit = prListBean?.isDeposit() ?: false
        val elements = mutableListOf<Element<*>>()
        elements.add(DividerElement.gap())

        //费用类型
        val billTypes = UserManager.billList()
        // Defaults to the first bill type when no type ID matches or the entry is null, so
        // billList is expected to hold at least one entry.
        var checkIndex = 0
        for (i in 0 until billTypes.size) {
            if (prListBean?.typeId == billTypes[i].ID) {
                checkIndex = i
                break
            }
        }
        elements.add(PickerElement.createInstance<IdentifiableModel>(ELEMENT_TAG_TYPE)
                .setOptions(billTypes)
                .setOptionToString { it.toString() }
                .setValue(billTypes[checkIndex])
                .setTitle("费用类型")
                .setValueToServer({
                    // Sends the picked type's ID keyed by the element tag, e.g. {"elementTagType"
                    // to 5}.
                    hashMapOf<String, Any?>(it.tag to it.value?.ID)
                })
                .addRule(Rule.required("请选择费用类型"))
                .disable(!canModify)
        )
        //开始和结束时间
        var startDate = prListBean?.rentStart?.toDate("yyyy-MM-dd")
        var endDate = prListBean?.rentEnd?.toDate("yyyy-MM-dd")
        // Editable rows with no stored date start at today. Read-only rows keep null and are
        // hidden just below.
        if (canModify && startDate == null) {
            startDate = Date()
        }
        if (canModify && endDate == null) {
            endDate = Date()
        }
        // Dates after actRentEnd cannot be picked, and actRentEnd is parsed with the same
        // yyyy-MM-dd pattern as the stored dates.
        elements.add(DatePickerElement.createInstance(ELEMENT_TAG_START)
                .setMaxDate(actRentEnd.toDate("yyyy-MM-dd"))
                .setValue(startDate)
                .setTitle("开始时间")
                .hidden(isDeposit || (!canModify && startDate == null))
                .disable(!canModify))
        // Follows the same rules as the start date: hidden for deposits, or when read-only with no
        // stored date.
        elements.add(DatePickerElement.createInstance(ELEMENT_TAG_END).setMaxDate(actRentEnd.toDate("yyyy-MM-dd")).setValue(endDate).hidden(isDeposit || (!canModify && endDate == null)).setTitle("结束时间").disable(!canModify))
        //金额
        elements.add(InputElement.float(ELEMENT_TAG_MONEY)
                .setHint("必填")
                .setMaxSizeEnable(true, 7, 2)
                .onValueChange{ onAmountChange(form, prListBean, it ?:0f)}
                .setTitle("金额").setValue(if (prListBean == null) null else if (prListBean.amount.toDouble() == 0.0) 0f else prListBean.amount.toFloat())
                .addRule(Rule.required("请填写金额"))
                .disable(!canAmountModify)
                .setDecoration(!isAdd)
        )


        //原因
        if (!isAdd) {
            // The remark box exists only when modifying, so onAmountChange finds nothing to update
            // while adding.
            elements.add(TextAreaElement.createInstance(ELEMENT_TAG_DOC).setTitle("注释").setValue(prListBean?.remark).setDecoration(false).disable(true))
        }
        // Replaces every element, so calling create again rebuilds the form from scratch.
        form.replaceElements(elements)
    }

    private fun onAmountChange(form: Form, prListBean: RentResponse.PrListBean?, value: Float) {
        // For payType 3, marked as the deposit type, the remark shows how the entered amount
        // relates to preAmount.
        if (prListBean != null && prListBean.payType == 3) {
            //押金类型
            val refund = prListBean.preAmount - value
            // The safe cast yields null when the remark element is absent, so setValue is then
            // skipped.
            val doc = form.getElementByTag(ELEMENT_TAG_DOC) as? TextAreaElement

            // Example: preAmount 1000 and value 800 give a difference of 200, shown as 800
            // refunded out of 1000 with 200 deducted. With value 1000 or more the difference is 0
            // or below, and the text reports a full refund.
            val docStr = if (refund > 0)
                "实退${value}元,(押金${prListBean.preAmount}元-需扣除违约金${refund}元)"
            else
                "全款退押金${prListBean.preAmount}元·无违约金"
            doc?.setValue(docStr)
        }
    }
}
