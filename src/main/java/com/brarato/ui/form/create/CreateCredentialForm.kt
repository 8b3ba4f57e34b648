/*
 * Builds the credential section of a form as one ordered element list and installs it with a
 * single replaceElements call. The identity-type picker drives the rest of the section. Its
 * value-change handler reconfigures the number input. Hide conditions on the birthday, gender and
 * notice elements read the picker's current value through the "idNumType" tag whenever they are
 * evaluated. Stored values come from the passed CredentialValue, or from an empty one when none is
 * given. The type options are read from the LitePal table on every call.
 */
package com.brarato.ui.form.create

import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.Condition
import com.brarato.form.rule.Rule
import com.brarato.modules.contract.ui.fragment.model.CredentialValue
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputIdCardElement
import io.reactivex.functions.Consumer
import org.litepal.LitePal
import java.util.Date

class CreateCredentialForm {

    companion object {
        fun create(
                form: Form,
                isNeedIdCardInfo: Boolean,
                isOwner: Boolean,
                isImgRequired: Boolean,
                isIdCardRequired: Boolean,
                credentialValue: CredentialValue?
        ) {
            // Falling back to an empty CredentialValue lets each setValue below read fields
            // without a null check on the holder itself.
            val credential = credentialValue ?: CredentialValue()

            val elements: MutableList<Element<*>> = ArrayList()
            elements.add(Header.blank())
            // All stored types become picker options. The preselected fallback is the first type
            // whose idcardTypeId is "1", or null when the table has none, which leaves the picker
            // empty unless the credential carries its own type.
            val idCardTypeDataList = LitePal.findAll(IdCardTypeData::class.java)
            //默认身份证类型
            val defaultIdCardTypeData = idCardTypeDataList.asSequence().filter { it.idcardTypeId == "1" }.elementAtOrNull(0)
            // Locking follows isIdCardRequired, while the required rule follows isNeedIdCardInfo;
            // otherwise a rule that accepts anything is attached.
            elements.add(
                    PickerElement.createInstance<IdCardTypeData>("idNumType")
                            .setOptions(idCardTypeDataList).setOptionToString { it.name }.setTitle("证件类型")
                            .setValue(credential.idcardTypeData ?: defaultIdCardTypeData).disable(isIdCardRequired).addRule(if (isNeedIdCardInfo) Rule.required("请选择证件类型") else Rule.nullRule())
                            .setNoValueDisplayText("请选择")
                            .valueChange(Consumer {
                                // A cleared selection counts as type 1, and toInt throws on a
                                // non-numeric id. For example, id "3" gives 3, so soft input is
                                // enabled on the number field, which is reloaded to show the
                                // change; type 1 turns soft input off.
                                val idCardType =
                                        it.value?.idcardTypeId?.toInt() ?: 1
                                val element = form.getElement("idNum") as InputIdCardElement?
                                element?.enableShowSoftInput(idCardType != 1)
                                element?.reload()
                            })
            )


            // True when the credential has no type, which matches the picker's id "1" fallback, or
            // when its type id is "1". This sets the number field's initial mode before any picker
            // change.
            val isIdCard = credential.idcardTypeData == null || credential.idcardTypeData?.idcardTypeId == "1"
            elements.add(
                    InputIdCardElement.idCard("idNum", isIdCard).setExcludeEnable(true)
                            .setHint(if (isNeedIdCardInfo) "必填" else "选填").setTitle("证件号")
                            .addRule(if (isNeedIdCardInfo) Rule.required("请填写证件号") else Rule.nullRule())
                            .setValue(credential.idNum)
            )
            // Hidden outright for owners, and also wrapped by hideBirth so it hides whenever type
            // "1" is selected.
            elements.add(
                    hideBirth(
                            DatePickerElement.createInstance("birthday").setTitle("出生年月")
                                    .setNoValueDisplayText("选填").setValue(credential.birthday)
                                    .hidden(isOwner), isOwner
                    )
            )
            // Option 0 is shown as female and any other value as male; hideSex hides this picker
            // while type "1" is selected.
            elements.add(
                    hideSex(
                            PickerElement.createInstance<Int>("gender").setOptions(listOf(0, 1)).setOptionToString {
                                if (it == 0) "女" else "男"
                            }.setTitle("性别").setValue(credential.gender)
                    )
            )
            // Attachments become mandatory only when isImgRequired is set.
            elements.add(
                    ImageSelectorElement.createElement(
                            "certifsImages",
                            102
                    ).setTitle("附件").addRule(if (isImgRequired) Rule.required("请选择证件照") else Rule.nullRule()).setValue(credential.certifsImages)
            )
            elements.add(
                    Header.common("*使用身份证以外的证件线上签约将无法实名认证并无法律效力")
                            .setColor(R.color.themeColor).setTextSize(12)
                            .setTitle("*使用身份证以外的证件线上签约将无法实名认证并无法律效力").hidden(object : Condition {
                                // The notice stays visible while nothing is selected. Once a type
                                // is chosen, it hides for owners or for type id "1"; a non-owner
                                // picking type "2" still sees it. The condition reads the captured
                                // form rather than its own parameter.
                                override fun execute(_form: Form): Boolean {
                                    val idNumTypeElement =
                                            form.getElementByTag("idNumType") as PickerElement<IdCardTypeData>?
                                    return idNumTypeElement?.value != null && (isOwner || idNumTypeElement.value?.idcardTypeId == "1")
                                }
                            }, "idNumType")
            )

            form.replaceElements(elements)
        }

        /**
         * Attaches a hide condition tied to the "idNumType" tag and returns the same element, so
         * the call can sit inline inside elements.add.
         */
        private fun hideSex(element: Element<*>): Element<*> {
            element.hidden(object : Condition {
                override fun execute(form: Form): Boolean {
                    val idNumTypeElement = form.getElementByTag("idNumType") as PickerElement<IdCardTypeData>?
                    return idNumTypeElement?.value?.idcardTypeId == "1"
                }
            }, "idNumType")
            return element
        }

        /**
         * Works like hideSex but also hides for owners. isOwner is captured when the form is
         * built, so the condition never re-reads ownership.
         */
        private fun hideBirth(element: Element<*>, isOwner: Boolean): Element<*> {
            element.hidden(object : Condition {
                override fun execute(form: Form): Boolean {
                    val idNumTypeElement = form.getElementByTag("idNumType") as PickerElement<IdCardTypeData>?
                    return isOwner || idNumTypeElement?.value?.idcardTypeId == "1"
                }
            }, "idNumType")
            return element
        }
    }
}
