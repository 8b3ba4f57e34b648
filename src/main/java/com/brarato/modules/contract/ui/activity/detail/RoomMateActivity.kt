/*
 * Builds a form over an FmSign passed in the intent. The form is editable or read-only, and each
 * valueChange callback writes its field straight into that object. On save, the same object goes
 * back to the caller as the "mate" result extra. onCreate sets mate and isAbleEdit before
 * createForm runs, because the elements read them for their starting values and disabled state.
 * The options for ID type, nationality and job are loaded from LitePal tables and sorted by their
 * id fields.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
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

class RoomMateActivity : BaseActivity() {
    private lateinit var form: Form
    /**
     * The form callbacks change this object in place, and onSave returns this same instance.
     */
    private var mate: FmSign = FmSign()
    /**
     * When false, every element is disabled, the save button is gone and the soft keyboard starts
     * hidden.
     */
    private var isAbleEdit = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(intent.getStringExtra("title"))

        // A missing extra, or one that is not an FmSign, falls back to a new FmSign.
        this.mate = intent.getSerializableExtra("mate") as? FmSign ?: FmSign()
        isAbleEdit = intent.getBooleanExtra("isAbleEdit", true)

        if (!isAbleEdit)window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        val saveBtn = findViewById<TextView>(R.id.saveBtn)
        saveBtn.visibility = if (isAbleEdit) View.VISIBLE else View.GONE
        saveBtn.setOnClickListener { onSave() }
        // form must be assigned before createForm, because the ID-type picker's callback finds the
        // "idNum" element through it.
        form = Form(context, findViewById<RecyclerView>(R.id.recyclerView))
        createForm()
    }

    override fun buildView(): Int {
        return R.layout.activity_simple_form
    }

    private fun createForm() {
        val elements = mutableListOf<Element<*>>()
        elements.add(DividerElement.gap())
        elements.add(
            EditElement.eText("name").setHint("请输入")
                .valueChange { mate.firstName = it.value }
                .setTitle("姓名").setValue(mate.firstName).setRequiredTitle(true)
                .addRule(Rule.required("请输入姓名")).disable(isAbleEdit.not())
        )
        elements.add(
            // 手机号必填
            EditElement.ePhone("phone").setHint("请输入").valueChange { mate.mobilePhone = it.value }
                .setValue(mate.mobilePhone).setTitle("手机号").setRequiredTitle(true)
                .addRule(Rule.phone("请输入有效的手机号", false)).disable(isAbleEdit.not())
        )

        // 证件类型
        val idCardTypes = LitePal.findAll(IdCardTypeData::class.java)
        if (idCardTypes.size > 1) {
            idCardTypes.sortWith(compareBy { it.idcardTypeId })
        }

        // A null idNumType is matched as "1". If no type matches, the first sorted type is
        // preselected. An empty table makes idCardTypes[0] throw.
        val defIDCardType = idCardTypes.firstOrNull { it.idcardTypeId == (mate.idNumType?.toString() ?: "1") }
            ?: idCardTypes[0]

        elements.add(
            PickerElement
                .createInstance<IdCardTypeData>("idCard")
                .setOptions(idCardTypes)
                .setOptionToString { it.name }
                .valueChange {
                    // A cleared choice stores type 1. The ID field allows the soft keyboard only
                    // for other types and is then reloaded. For example, picking id "2" enables
                    // it, and picking "1" disables it again.
                    mate.idNumType = it.value?.idcardTypeId?.toInt() ?: 1
                    form.getElement<InputIdCardElement>("idNum")?.apply {
                        enableShowSoftInput(mate.idNumType != 1)
                        reload()
                    }
                }
                .setValue(defIDCardType).setTitle("证件类型").disable(isAbleEdit.not())
        )

        // 证件号
        elements.add(InputIdCardElement.idCard("idNum", mate.idNumType == 1).setExcludeEnable(true)
            .onValueChange { mate.idNum = it }
            .setValue(mate.idNum).setTitle("证件号").setDecoration(false).disable(isAbleEdit.not()))

        // 性别
        elements.add(DividerElement.gap())
        // The gender codes 1 and 2 are shown as 男 and 女, and a null choice stores 1.
        elements.add(
            PickerElement
                .createInstance<Int>("gender")
                .setOptions(listOf(1, 2)).setOptionToString { if (it == 1) "男" else "女" }
                .valueChange { mate.gender = it.value ?: 1 }.setValue(mate.gender).setTitle("性别").disable(isAbleEdit.not())
        )

        // 国籍
        val countries = LitePal.findAll(CountryData::class.java)
        if (countries.size > 1) {
            countries.sortWith(compareBy { it.countryId })
        }
        // An unmatched country preselects the first sorted country, and a cleared choice stores 1.
        // An empty table throws here as well.
        val defCountry = countries.firstOrNull { it.countryId == mate.country } ?: countries[0]

        elements.add(
            PickerElement
                .createInstance<CountryData>("country")
                .setOptions(countries).setOptionToString { it.countryName }
                .valueChange { mate.country = it.value?.countryId ?: 1 }
                .setValue(defCountry).setTitle("国籍")
                .disable(isAbleEdit.not())
        )

        // 职业
        val jobs = LitePal.findAll(JobData::class.java)
        if (jobs.size > 1) {
            jobs.sortWith(compareBy { it.jobId })
        }
        // defJob may be null, so no job is preselected when occupation is null or has no match. A
        // cleared choice stores 0.
        val defJob = jobs.firstOrNull { it.jobId == mate.occupation?.toString() }
        elements.add(
            PickerElement
                .createInstance<JobData>("job")
                .setOptions(jobs).setOptionToString { it.name }
                .valueChange { mate.occupation = it.value?.jobId?.toInt() ?: 0 }
                .setValue(defJob).setTitle("职业").setDecoration(false).disable(isAbleEdit.not())
        )

        // All defaults are resolved before the element list is handed to the form in one call.
        form.replaceElements(elements)
    }

    private fun onSave() {
        // This runs the rules added above: the name is required and the phone must have a valid
        // format. On failure nothing is returned and the screen stays open.
        if (form.extIsNotValid()) return

        val intent = Intent()
        // The result carries the edited mate, so the caller receives every change made through the
        // callbacks.
        intent.putExtra("mate", mate)
        setResult(Activity.RESULT_OK, intent)

        // The message is shown just before finish(), which closes the screen with RESULT_OK.
        showMsg("保存成功")
        finish()
    }
}
