/*
 * Builds the whole element list for a form that edits a contract person from a
 * ContractPersonResponse, then installs it on the given Form in one replaceElements call. A
 * billType of 5 selects the landlord layout with a bank section, and any other value selects the
 * tenant layout with personal extras. Every picker draws its options from a local LitePal table. A
 * second where-query on the id stored in the response finds the preselected row. Each picker sends
 * only that row's id to the server, and the single isDisable flag is applied to every input
 * element.
 */
package com.brarato.ui.form.create

import com.brarato.base.utils.DateConvertUtils
import com.brarato.base.utils.EmptyUtils
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.litepal.JobData
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputIdCardElement
import com.brarato.ui.form.TitleElement

import io.reactivex.functions.Consumer

import org.litepal.LitePal

/**
 * Desc 编辑承租人信息表单
 */
class ContractPersonInfoForm {

    companion object {
        /**
         * Elements are added in display order, so moving an add call moves the field on screen;
         * the list replaces any elements the form already held.
         */
        fun create(form: Form, r: ContractPersonResponse, isDisable: Boolean) {

            // Only the exact value 5 counts as landlord; it changes the section titles and swaps
            // the tenant extras for the bank section.
            val isLandlord = r.billType == 5

            val list = ArrayList<Element<*>>()
            list.add(Header.blank().setDecoration(false))
            list.add(TitleElement(if (isLandlord) "联系人" else "承租信息"))
            list.add(
                EditElement.eText("firstName")
                    .setHint("必填").setTitle("姓名").setValue(r.firstName).disable(isDisable)
            )
            list.add(
                EditElement.ePhone("mobilePhone")
                    .setHint("选填").setTitle("手机号").setValue(r.mobilePhone).disable(isDisable)
            )

            //证件类型
            val knownIdCardTypes = LitePal.findAll(IdCardTypeData::class.java)
            // The stored id is matched as a string; an empty result leaves the picker showing
            // "请选择", and if several rows match, the first one is used.
            val idCardType: List<IdCardTypeData> =
                LitePal.where("idcardTypeId = ?", r.idNumType.toString())
                    .find(IdCardTypeData::class.java)
            list.add(
                PickerElement.createInstance<IdCardTypeData>("idNumType")
                    .setOptions(knownIdCardTypes)
                    .setOptionToString { it.name }.setTitle("证件类型").setValue(
                        if (idCardType.isNotEmpty()) {
                            idCardType[0]
                        } else {
                            null
                        }
                    ).setNoValueDisplayText(
                        "请选择"
                    )
                    .valueChange(Consumer {
                        // The "idNum" element is looked up by tag when the value changes, not when
                        // the form is built, so it exists only after replaceElements has run; if
                        // it is absent, the safe calls skip both steps.
                        val element = form.getElement<InputIdCardElement>("idNum")
                        // The soft keyboard is enabled for every type except id "1", and also when
                        // the selection is cleared; for example, choosing the row with id "1"
                        // turns it off, and reload redraws the field with the new setting.
                        element?.enableShowSoftInput(it.value?.idcardTypeId != "1")
                        element?.reload()
                    })
                    .setValueToServer {
                        // Sends a single entry keyed by the element tag, such as "idNumType" to
                        // the chosen id, or to null when nothing is picked.
                        hashMapOf(it.tag to it.value?.idcardTypeId)
                    }
                    .disable(isDisable)
            )
            // The initial mode follows the stored type being 1, which matches the string "1" that
            // the picker listener checks on later changes.
            list.add(
                InputIdCardElement.idCard("idNum", r.idNumType == 1)
                    .setExcludeEnable(true)
                    .setHint("选填")
                    .setTitle("证件号")
                    .setValue(r.idNum)
                    .disable(isDisable)
            )

            //性别

            list.add(
                PickerElement.createInstance<Int>("gender")
                    .setOptions(listOf(0, 1))
                    .setOptionToString { if (it == 1) "男" else "女" }
                    .setValue(r.gender)
                    .setTitle("性别")
                    .disable(isDisable).setDecoration(false)
            )

            // The country picker is built by the same helper in both branches, so both layouts
            // submit the country in the same form.
            if (isLandlord) {
                list.add(countryElement(isDisable, r))

                list.add(Header.blank().setDecoration(false))
                list.add(TitleElement("银行信息"))
                list.add(
                    EditElement.eText("payee")
                        .setHint("选填").setTitle("收款人").setValue(r.payee).disable(isDisable)
                )
                list.add(
                    EditElement.eText("bankNo")
                        .setHint("选填").setTitle("收款账号").setValue(r.bankNo).disable(isDisable)
                )

                // Uses the same two-step lookup as the ID type: every bank row becomes an option,
                // and the row whose bankId equals r.bankId is preselected.
                val knownBank: List<BankData> = LitePal.findAll(BankData::class.java)
                val bank = LitePal.where("bankId = ?", r.bankId.toString()).find(
                    BankData::class.java
                )

                list.add(
                    PickerElement.createInstance<BankData>("bankId")
                        .setOptions(knownBank)
                        .setOptionToString { it.name }
                        .setValueToServer {
                            hashMapOf(it.tag to it.value?.bankId)
                        }
                        .setValue(if (bank.isNotEmpty()) bank[0] else null)
                        .setNoValueDisplayText("请选择")
                        .setTitle("银行").disable(isDisable).setDecoration(false)
                )

            } else {

                //租客其他信息
                list.add(Header.blank().setDecoration(false))
                list.add(TitleElement("租客其他信息"))

                /**
                 * 国家 id
                 */
                list.add(countryElement(isDisable, r))


                // A blank birthday stays null, so the date picker shows "选填"; otherwise the text
                // is parsed as yyyy-MM-dd, for example "1990-05-01".
                val birthday = r.birthday.let {
                    if (EmptyUtils.isNotEmpty(it)) {
                        DateConvertUtils.stringToDate(it, "yyyy-MM-dd")
                    } else {
                        null
                    }
                }

                list.add(
                    DatePickerElement.createInstance("birthday")
                        .setTitle("出生年月")
                        .setNoValueDisplayText("选填")
                        .setValue(birthday)
                        .disable(isDisable)
                )
                /**
                 * 职业 occupation
                 */
                val knownOccupation: List<JobData> = LitePal.findAll<JobData>(JobData::class.java)
                // If no job row matches r.occupation, the picker starts with no value; unlike the
                // other pickers, it sets no empty-value display text.
                val occupation: List<JobData> =
                    LitePal.where("jobId = ?", r.occupation.toString()).find(
                        JobData::class.java
                    )
                list.add(
                    PickerElement.createInstance<JobData>("occupation")
                        .setOptions(knownOccupation)
                        .setOptionToString { it.name }
                        .setValueToServer {
                            // Submits jobId under the "occupation" tag rather than the JobData
                            // object itself.
                            hashMapOf(it.tag to it.value?.jobId)
                        }
                        .setValue(if (occupation.size > 0) occupation[0] else null)
                        .setTitle("职业").disable(isDisable)
                )
                /**
                 * 工作单位 company
                 */
                list.add(
                    EditElement.eText("company")
                        .setHint("选填").setTitle("工作单位").setValue(r.company).disable(isDisable)
                )
                /**
                 * QQ/微信
                 */
                list.add(
                    EditElement.eText("email").setHint("选填").setTitle("QQ/微信").setValue(r.email)
                        .disable(isDisable).setDecoration(false)
                )


            }

            //证件附件
            list.add(Header.blank().setDecoration(false))
            // The attachment section is shared by both layouts, and only its title depends on
            // isLandlord.
            list.add(TitleElement(if (isLandlord) "业主证件" else "承租人证件"))
            list.add(
                ImageSelectorElement.createElement("imageList", 102).setTitle("附件")
                    .setValue(r.serverImage)
                    .disable(isDisable)
                    .setDecoration(false)
            )
            // Adds a trailing blank header after the last section, closing off the list.
            list.add(Header.blank80())
            // This runs last, so the "idNum" lookup in the ID-type listener finds the element
            // built here.
            form.replaceElements(list)
        }

        /**
         * Builds a country picker whose options are all CountryData rows, preselecting the first
         * row whose countryId equals r.country, or no value when none matches.
         */
        private fun countryElement(
            isDisable: Boolean,
            r: ContractPersonResponse
        ): Element<CountryData> {
            val knownCountries: List<CountryData> = LitePal.findAll(CountryData::class.java)
            val country: List<CountryData> =
                LitePal.where("countryId = ?", r.country.toString()).find(
                    CountryData::class.java
                )
            return PickerElement.createInstance<CountryData>("country")
                .setOptions(knownCountries)
                .setOptionToString { it.countryName }
                .setValueToServer {
                    // Submits countryId under the "country" tag, or null when no country is
                    // chosen.
                    hashMapOf(it.tag to it.value?.countryId)
                }
                .setValue(if (country.isNotEmpty()) country[0] else null)
                .setTitle("国家")
                .disable(isDisable)
        }
    }
}
