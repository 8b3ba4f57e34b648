/*
 * Builds an editable form for the FmSign read from the "mate" intent extra and returns the edited
 * object as the activity result. create runs from init and assembles the text, phone, ID and
 * picker elements. The ID-type, country and job pickers take their options from local LitePal
 * tables, which are sorted by id. Every valueChange writes directly into mate, and the ID-type
 * picker also reconfigures and reloads the ID-number element, which it looks up by its "idNum"
 * key. onSave runs the form rules and, if they pass, returns mate and finishes the activity.
 */
package com.brarato.modules.contract_tenant.form

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.bean.FmSign
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.litepal.JobData
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputIdCardElement
import org.litepal.LitePal

class MateForm(val activity: BaseActivity, val recyclerView: RecyclerView) {
    private val form = Form(activity, recyclerView)
    /**
     * If the extra is missing or mistyped, a fresh FmSign is used, and its field defaults decide
     * the initial values shown below.
     */
    private val mate: FmSign = activity.intent.getSerializableExtra("mate") as? FmSign
            ?: FmSign()

    init {
        create()
    }


    fun create() {
        val elements = arrayListOf<Element<*>>()

        elements.add(DividerElement.gap())

        elements.add(
                EditElement.eText("name")
                        .setHint("\u8bf7\u8f93\u5165")
                        .valueChange { it -> mate.firstName = it.value }
                        .setTitle("\u59d3\u540d")
                        .setValue(mate.firstName)
                        .setRequiredTitle(true)
                        .addRule(Rule.required("\u8bf7\u8f93\u5165\u59d3\u540d"))
        )

        elements.add(
                EditElement.ePhone("phone")
                        .setHint("\u8bf7\u8f93\u5165")
                        .valueChange { it -> mate.mobilePhone = it.value }
                        .setValue(mate.mobilePhone)
                        .setTitle("\u624b\u673a\u53f7")
                        .setRequiredTitle(true)
                        .addRule(Rule.phone("\u8bf7\u8f93\u5165\u6709\u6548\u7684\u624b\u673a\u53f7", false))
        )

        val idCardTypes = LitePal.findAll(IdCardTypeData::class.java)
        if (idCardTypes.size > 1) {
            // idcardTypeId is compared as a String here (see the "1" match below), so the order is
            // lexicographic, for example "10" sorts before "2".
            idCardTypes.sortBy {
                it.idcardTypeId
            }
        }

        // A null idNumType is matched as "1". An unmatched type falls back to the first sorted
        // entry, and idCardTypes[0] throws when the table is empty.
        val idCardType = idCardTypes.firstOrNull { it.idcardTypeId == (mate.idNumType?.toString() ?: "1") }
                ?: idCardTypes[0]


        elements.add(
                PickerElement.createInstance<IdCardTypeData>("idCard")
                        .setOptions(idCardTypes)
                        .setOptionToString { it.name }
                        .valueChange {
                            // A cleared picker stores type 1, the same default used when the
                            // initial selection is chosen.
                            mate.idNumType = it.value?.idcardTypeId?.toInt() ?: 1
                            // The ID-number element is looked up by key because it is built after
                            // this picker, and the safe calls skip the update if it is absent.
                            val idNumElement = form.getElement("idNum") as InputIdCardElement?
                            // Type 1 uses the custom id card keyboard instead of the soft input
                            idNumElement?.enableShowSoftInput(mate.idNumType != 1)
                            idNumElement?.reload()
                        }
                        .setValue(idCardType)
                        .setTitle("\u8bc1\u4ef6\u7c7b\u578b")
        )

        // The flag is true only when the stored idNumType is exactly 1, with null giving false,
        // which matches the switch the type picker makes later.
        elements.add(
                InputIdCardElement.idCard("idNum", mate.idNumType == 1)
                        .setExcludeEnable(true)
                        .onValueChange {
                            // This callback receives the raw value, not an element wrapper, and
                            // writes it straight into mate.
                            mate.idNum = it
                        }
                        .setValue(mate.idNum)
                        .setTitle("\u8bc1\u4ef6\u53f7")
                        .setDecoration(false)
        )

        elements.add(DividerElement.gap())

        elements.add(
                PickerElement.createInstance<Int>("gender")
                        .setOptions(listOf(1, 2))
                        .setOptionToString {
                            // Value 1 gets the first label, and every other value, including 2,
                            // gets the second.
                            if (it == 1) "\u7537" else "\u5973"
                        }
                        .valueChange {
                            // A cleared gender falls back to 1.
                            mate.gender = it.value ?: 1
                        }
                        .setValue(mate.gender)
                        .setTitle("\u6027\u522b")
        )


        val countries = LitePal.findAll(CountryData::class.java)
        if (countries.size > 1) {
            countries.sortBy {
                it.countryId
            }
        }

        // countries[0] throws on an empty table. Otherwise an unknown country id shows the
        // lowest-sorted country.
        val country = countries.firstOrNull { it.countryId ==  mate.country} ?: countries[0]

        elements.add(
                PickerElement.createInstance<CountryData>("country")
                        .setOptions(countries)
                        .setOptionToString { it.countryName }
                        .valueChange {
                            // A cleared country stores id 1.
                            mate.country = it.value?.countryId ?: 1
                        }
                        .setValue(country)
                        .setTitle("\u56fd\u7c4d")
        )

        val jobs = LitePal.findAll(JobData::class.java)
        if (jobs.size > 1){
            // Job ids are sorted numerically, unlike the ID types, so "2" comes before "10", and a
            // null or non-numeric jobId throws here.
            jobs.sortBy { it.jobId!!.toInt() }
        }

        // This picker has no fallback, so a null or unmatched occupation leaves it with no
        // selection.
        val occup = jobs.firstOrNull { it.jobId == mate.occupation?.toString() }

        elements.add(
                PickerElement.createInstance<JobData>("job")
                        .setOptions(jobs)
                        .setOptionToString { it.name }
                        .valueChange {

                            // A cleared job stores 0, whereas the other pickers default to 1.
                            mate.occupation = it.value?.jobId?.toInt() ?: 0
                        }
                        .setValue(occup)
                        .setTitle("\u804c\u4e1a")
                        .setDecoration(false)
        )

        form.replaceElements(elements)
    }


    fun onSave(){
        // The name element carries a required rule and the phone element a phone rule, and any
        // failure keeps the activity open.
        if (form.extIsNotValid()){
            return
        }

        val intent = Intent()
        // The edited mate is returned under the same key it was read from.
        intent.putExtra("mate", mate)
        activity.setResult(Activity.RESULT_OK,intent)

        showMsg("\u4fdd\u5b58\u6210\u529f")
        activity.finish()
    }


}
