/*
 * Shows and edits a flatmate's extra identity details in a form: ID photos, birthday, gender,
 * nationality, occupation, QQ/WeChat and employer. It builds that form from intent extras and from
 * the local LitePal country and job tables. onCreate reads the edit flag, the existing values map
 * and the flatmate id, builds and fills the form, then requests the tenant info asynchronously.
 * Saving validates the form, uploads any selected photos first, then sends the tenant info
 * combined with the form values through modifyFlatmate. On success it returns the sent form values
 * to the caller as the "value" result extra.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.DateConvertUtils
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.execute
import com.brarato.ext.filterMap
import com.brarato.ext.serializeToMap
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.Convert
import com.brarato.modules.contract.service.entity.response.TenantInfoResponse
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.JobData
import com.brarato.service.image.ServerImage
import com.brarato.service.image.URLImage
import com.brarato.service.image.Uploader
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement

import java.util.Collections
import java.util.Date

import kotlinx.android.synthetic.main.activity_simple_form.*

import okhttp3.ResponseBody

import org.litepal.LitePal

/**
 *  其他证件信息
 */
class MoreCertifsActivity : BaseActivity() {

    /**
     * Flatmate id, used by both getTenantInfo and modifyFlatmate; it is 0 when the caller passes
     * no "flatmateId" extra.
     */
    private var flatmateId = 0

    /**
     * When false, every element is disabled, the save button is hidden and the soft keyboard
     * starts hidden.
     */
    private var isAbleEdit = true

    override fun buildView(): Int = R.layout.activity_simple_form

    private lateinit var form: Form

    /**
     * Initial values keyed by element tag; setFormValue rewrites some entries into the types the
     * pickers hold before giving the map to the form.
     */
    private var value: HashMap<String, Any?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("更多证件信息")

        form = Form(context, recyclerView)

        isAbleEdit = intent.getBooleanExtra("isAbleEdit", true)

        // Unchecked cast of the "value" extra; it is null when the caller sent none, and
        // setFormValue then leaves the form empty.
        @Suppress("UNCHECKED_CAST")
        value = intent.getSerializableExtra("value") as HashMap<String, Any?>?
        flatmateId = intent.getIntExtra("flatmateId", 0)

        if (!isAbleEdit) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }

        saveBtn.visibility = if (!isAbleEdit) View.GONE else View.VISIBLE
        saveBtn.setOnClickListener { onSave() }

        // Elements must exist before setFormValue fills them; the tenant info request is started
        // last and completes independently of the form.
        createForm()
        setFormValue()
        getTenantInfo()
    }

    /**
     * Assigned when the request in getTenantInfo completes. save() sends nothing until then.
     */
    private lateinit var tenantInfo: TenantInfoResponse

    private fun getTenantInfo() {
        BaseHttpMethod.getInstance().create(ContractApi::class.java)
                .getTenantInfo(flatmateId)
                .execute(
                        this,
                        CommonSubscribe.newInstance<TenantInfoResponse> {
                            tenantInfo = it
                        }
                )
    }

    private fun onSave() {
        // An invalid form stops here, so nothing is uploaded or sent.
        if (form.extIsNotValid()) return
        val formData = form.getValues(false)
        //先上传证件照
        val images = (form.getElement("certifsImages") as ImageSelectorElement?)?.value

        // With photos selected, save runs only from the upload callback so that formData holds
        // server images instead of local ones; the return prevents a second save with the
        // unconverted list.
        if (!images.isNullOrEmpty()) {
            Uploader.defaultLoader()
                    .upload(context, Uploader.Prefix.certifs, images)
                    .execute(
                            this,
                            CommonSubscribe.newInstance<List<ServerImage>> {
                                // Each uploaded ServerImage becomes a URLImage built from its
                                // name, fileName and extName.
                                formData["certifsImages"] = it.map { serverImage ->
                                    URLImage(serverImage.name, serverImage.fileName, serverImage.extName)
                                }
                                save(formData)
                            }
                    )
            return
        }
        save(formData)
    }

    private fun save(formData: HashMap<String, Any?>?) {
        if (!::tenantInfo.isInitialized) return
        val query = LinkedHashMap<String, Any?>()
        // The request is built from the tenant record's serialized fields first and the form
        // values second, both passed through filterMap in that order.
        query.filterMap(tenantInfo.serializeToMap())
        formData?.let {
            query.filterMap(it)
        }
        BaseHttpMethod.getInstance().create(ContractApi::class.java)
                .modifyFlatmate(flatmateId, query)
                .execute(
                        this,
                        CommonSubscribe.newInstance<ResponseBody> {
                            val intent = Intent()
                            // The caller receives the same formData that was sent, with photos
                            // already turned into URLImage entries when any were uploaded.
                            intent.putExtra("value", formData)
                            setResult(Activity.RESULT_OK, intent)
                            showMsg("保存成功")
                            finish()
                        }
                )
    }

    private fun setFormValue() {
        value ?: return

        // The birthday may arrive as a String, which is parsed with DateConvertUtils.stringToDate,
        // or already as a Date; either way the date picker gets a Date.
        value!!["birthday"]?.let {
            if (it is String) {
                value!!["birthday"] = DateConvertUtils.stringToDate(it)
            }
            if (it is Date) {
                value!!["birthday"] = it
            }
        }

        // An Int country id is replaced by the matching CountryData row; if the value isn't an Int
        // or no row matches, the entry becomes null.
        value!!["country"]?.let { country ->
            value!!["country"] = LitePal.findAll(CountryData::class.java)
                    .find { country is Int && it.countryId == country }
        }

        // Occupation is matched the same way against jobId converted to Int; every JobData scanned
        // needs a non-null jobId because of the !! conversion.
        value!!["occupation"]?.let { occupation ->
            value!!["occupation"] = LitePal.findAll(JobData::class.java)
                    .find { job ->
                        val jobId = job.jobId!!.toInt()
                        occupation is Int && jobId == occupation
                    }
        }

        form.setValue(value)
    }

    private fun createForm() {

        val elements = mutableListOf<Element<*>>()

        //间隔
        elements.add(DividerElement.gap())

        //证件照信息
        val certifsImage = ImageSelectorElement.createElement("certifsImages", 102)
                .setTitle("承租人证件")
                .setDecoration(false)

        // Every input element gets disable(!isAbleEdit), so a read-only screen blocks all inputs.
        elements.add(certifsImage.disable(!isAbleEdit))

        //间隔
        elements.add(DividerElement.gap())

        //出生年月
        elements.add(
                DatePickerElement
                        .createInstance("birthday")
                        .setValueToServer(Convert { birthday ->
                            hashMapOf(birthday.tag to birthday.value?.let { DateConvertUtils.dateToString(it) })
                        })
                        .setTitle("出生年月").disable(!isAbleEdit)
        )

        //性别
        elements.add(
                PickerElement.createInstance<Int>("gender")
                        .setOptions(listOf(1, 2))
                        .setOptionToString(GenderOptionToStringConvert)
                        .setTitle("性别")
                        .disable(!isAbleEdit)
        )

        //国籍
        var countries = LitePal.findAll(CountryData::class.java)
        // Sorting by CountryComparator runs only for two or more rows; the sorted list fixes the
        // picker's option order.
        if (countries.size > 1) {
            Collections.sort(countries, CountryComparator())
        }

        elements.add(
                PickerElement
                        .createInstance<CountryData>("country")
                        .setOptions(countries)
                        .setOptionToString(CountryOptionToStringConvert)
                        .setTitle("国籍")
                        .setValueToServer(Convert { ele ->
                            hashMapOf(ele.tag to ele.value?.countryId)
                        })
                        .setDecoration(false).disable(!isAbleEdit)
        )

        //间隔
        elements.add(DividerElement.gap())

        //职业
        var jobs = LitePal.findAll(JobData::class.java)
        if (jobs.size > 1) {
            Collections.sort(jobs, JobComparator())
        }
        elements.add(
                PickerElement
                        .createInstance<JobData>("occupation")
                        .setOptions(jobs)
                        .setOptionToString(OccupationOptionToStringConvert)
                        .setValueToServer(Convert { ele ->
                            hashMapOf(ele.tag to ele.value?.jobId?.toInt())
                        })
                        .setTitle("职业").disable(!isAbleEdit)
        )

        //qq/微信
        elements.add(
                EditElement
                        .eText("email")
                        .setHint("选填")
                        .setTitle("QQ/微信").disable(!isAbleEdit)
        )
        //公司
        elements.add(
                EditElement
                        .eText("company")
                        .setHint("选填")
                        .setTitle("工作单位")
                        .setDecoration(false).disable(!isAbleEdit)
        )

        // The whole element list is installed in one call, in the order built above.
        form.replaceElements(elements)
    }
}
