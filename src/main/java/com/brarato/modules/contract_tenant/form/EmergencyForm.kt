/*
 * Builds an editable emergency-contact form inside the given RecyclerView and hands the edited
 * contact back as the activity result. The Emergency read from the intent extra, or a blank one,
 * is the shared state, and every element's valueChange writes straight into it. Construction
 * starts an asynchronous relations request, and only its callback builds the elements, so the form
 * stays empty until that response is handled. onSave runs the form rules and the name/phone
 * pairing check, then returns the same Emergency and finishes the activity.
 */
package com.brarato.modules.contract_tenant.form

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.net.Net
import com.brarato.base.net.callback.NetCallback
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.Emergency
import com.brarato.modules.contract_tenant.bean.Relation
import com.brarato.service.entity.bean.BaseBean
import com.brarato.ui.form.DividerElement

class EmergencyForm(val activity: BaseActivity, val recyclerView: RecyclerView) {
    private val form = Form(activity, recyclerView)

    /**
     * When the extra is missing or is not an Emergency, an empty contact with relationship id 25
     * is used, so the form can still start a new entry.
     */
    private val emergency: Emergency = activity.intent.getSerializableExtra("emergency") as? Emergency
            ?: Emergency("", "", 25)

    /**
     * Only the relations callback fills this list, and create reads it, so create must run after
     * it is populated or the picker has no options.
     */
    private val relations = arrayListOf<BaseBean>()

    init {
        getRelations()
    }

    private fun getRelations() {
        Net.jsonRetrofit.create(ContractApi::class.java)
                .getRelations()
                .enqueue(NetCallback { relation: Relation? ->
                    relation?.contactrelationship?.let { cons ->
                        cons.keys.forEach {
                            // Each map key becomes the option id through toInt, so a non-numeric
                            // key throws inside the callback.
                            relations.add(BaseBean(it.toInt(),cons[it]!!))
                        }
                    }
                    // Runs whether or not relation or its map is null, so the form is built with
                    // whatever relations were collected, possibly none.
                    create()
                })
    }


    fun create() {
        val elements = arrayListOf<Element<*>>()

        elements.add(DividerElement.gap())

        // The stored relationship id picks the initial option. If it matches none, the first
        // relation is shown, or none when there are no relations.
        val relation = relations.firstOrNull { it.id == emergency.contactRelationship1 } ?: relations.firstOrNull()

        elements.add(PickerElement.createInstance<BaseBean>("relations")
                .setOptions(relations)
                .setOptionToString { it.name }
                .valueChange {
                    // Clearing the picker resets the id to the same fallback 25 that is used when
                    // the extra is absent.
                    emergency.contactRelationship1 = it.value?.id ?: 25
                }
                .setValue(relation)
                .setTitle("\u5173\u7cfb"))


        elements.add(EditElement.eText("name")
                .setHint("\u8bf7\u8f93\u5165")
                .setValue(emergency.contactName1)
                .valueChange {
                    emergency.contactName1 = it.value
                }
                .setRequiredTitle(true)
                .setTitle("\u59d3\u540d")
        )
        elements.add(EditElement.ePhone("phone")
                .setHint("\u8bf7\u8f93\u5165")
                .setValue(emergency.contactMobile1)
                .valueChange {
                    emergency.contactMobile1 = it.value
                }
                .setTitle("\u624b\u673a\u53f7")
                .setRequiredTitle(true)
                .addRule(Rule.phone("\u8bf7\u8f93\u5165\u6709\u6548\u7684\u624b\u673a\u53f7", true))
                .setDecoration(false)
        )


        // Replaces the current elements, so calling create again rebuilds the list instead of
        // appending to it.
        form.replaceElements(elements)
    }


    fun onSave() {

        form.forEach { it.clearFocus() }

        // The name field adds no rule, so an empty name passes here and is handled by the pairing
        // checks below.
        if (form.extIsNotValid()) {
            return
        }

        // Name and phone must be filled in together or left empty together
        if (emergency.contactName1.isNullOrEmpty() && emergency.contactMobile1.isNullOrEmpty().not()) {
            showError("\u8bf7\u8f93\u5165\u59d3\u540d")
            return
        }

        // This is the mirror case: a name was entered but the phone was left empty.
        if (emergency.contactName1.isNullOrEmpty().not() && emergency.contactMobile1.isNullOrEmpty()) {
            showError("\u8bf7\u8f93\u5165\u624b\u673a\u53f7")
            return
        }

        // The same mutable emergency instance goes into the result under the key it was read from.
        val intent = Intent()
        intent.putExtra("emergency", emergency)
        activity.setResult(Activity.RESULT_OK, intent)

        showMsg("\u4fdd\u5b58\u6210\u529f")
        activity.finish()


    }
}
