/*
 * Fills a form with three contact fields: a relationship picker, then name and mobile text fields.
 * Each field is prefilled from the given ContactValue, or left empty when it is null. create
 * builds the elements in display order and hands the whole list to the form at once.
 */
package com.brarato.modules.contract.ui.form

import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.Convert
import com.brarato.form.rule.RequiredRule
import com.brarato.modules.contract.ui.fragment.model.ContactValue
import com.brarato.service.entity.bean.BaseBean

class ContactForm {

    companion object {

        fun create(form: Form, v: ContactValue?) {
            val elements = ArrayList<Element<*>>()
            // Picker options; each id stays with its BaseBean, while only the name is shown to the
            // user.
            val relationshipTypes = listOf(
                    BaseBean(id = 1, name = "父母"),
                    BaseBean(id = 5, name = "兄弟姐妹"),
                    BaseBean(id = 10, name = "同事"),
                    BaseBean(id = 15, name = "同学"),
                    BaseBean(id = 20, name = "朋友"),
                    BaseBean(id = 25, name = "亲属"),
                    BaseBean(id = 30, name = "配偶"),
                    BaseBean(id = 35, name = "其他")
            )
            // Unlike the two text fields, the picker has no rule attached, so only name and mobile
            // are checked as required.
            elements.add(
                    PickerElement
                            .createInstance<BaseBean>("contactRelationship1")
                            .setOptions(relationshipTypes)
                            .setOptionToString(Convert { options: BaseBean -> options.name })
                            .setValue(v?.contactRelationship1)
                            .setTitle("关系")
            )
            elements.add(
                    EditElement
                            .eText("contactName1")
                            .setHint("请输入")
                            .setValue(v?.contactName1)
                            .addRule(RequiredRule.required("请输入姓名"))
                            .setTitle("姓名")
            )
            elements.add(
                    EditElement
                            .eText("contactMobile1")
                            .setHint("请输入")
                            .setValue(v?.contactMobile1)
                            .addRule(RequiredRule.required("请输入手机号"))
                            .setTitle("手机号")
            )
            // Each call builds a fresh list of the same three elements for replaceElements.
            form.replaceElements(elements)
        }
    }

}
