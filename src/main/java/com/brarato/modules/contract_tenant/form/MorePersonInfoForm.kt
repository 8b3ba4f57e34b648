/*
 * Lets the user edit one flat-mate record that the launching Intent passes in, and hands the
 * edited record back to the caller. create() runs once from init and builds the element list. Each
 * element's valueChange consumer writes straight into the shared mate object as the user edits.
 * onSave() validates the form and uploads the chosen certificate images. It then stores the
 * returned server images on mate and returns mate as RESULT_OK before finishing the activity.
 */
package com.brarato.modules.contract_tenant.form

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.execute
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.bean.FlatMateInfo
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.JobData
import com.brarato.service.image.ServerImage
import com.brarato.service.image.URLImage
import com.brarato.service.image.Uploader
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.utils.GsonType
import io.reactivex.functions.Consumer
import org.litepal.LitePal
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Locale

class MorePersonInfoForm(
    val activity: BaseActivity,
    val recyclerView: RecyclerView
) {

    private val form = Form(activity, recyclerView)
    /**
     * The cast is non-null, so constructing the form throws if the Intent has no "FlatMateInfo"
     * extra.
     */
    private val mate: FlatMateInfo = activity.intent.getSerializableExtra("FlatMateInfo") as FlatMateInfo
    /**
     * Defaults to false, so the ID photo stays optional unless the caller sets this flag.
     */
    private val isIdPhotoRequired: Boolean = activity.intent.getBooleanExtra("isIdPhotoRequired", false)

    init {
        create()
    }

    fun create() {
        val elements = mutableListOf<Element<*>>()

        elements.add(DividerElement.gap())

        // Serializing certifsImages and parsing the JSON back as a List<URLImage> gives the
        // existing images the type the selector element takes.
        val images =
            Gson().fromJson<List<URLImage>>(Gson().toJson(mate.certifsImages), GsonType(ArrayList::class.java, arrayOf<Type>(URLImage::class.java)))
        val img = ImageSelectorElement.createElement("img", 102)
            .setTitle("承租人证件")
            .setValue(images)
            .setDecoration(false)
        // Only in this case does the photo get a required title and a rule, which extIsNotValid
        // checks in onSave.
        if (isIdPhotoRequired) {
            img.requiredTitle = true
            img.addRule(Rule.required("请上传证件照"))
        }
        elements.add(img)
        elements.add(DividerElement.gap())

        //生日
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // A null or empty birthday leaves the picker unset; otherwise the string must match
        // yyyy-MM-dd, or parse throws while the form is built.
        val birthday = if (mate.birthday.isNullOrEmpty()) {
            null
        } else {
            formatter.parse(mate.birthday)
        }
        elements.add(
            DatePickerElement.createInstance("date")
                .valueChange(Consumer {
                    // Written back in the same yyyy-MM-dd pattern, so the next create() can parse
                    // it again.
                    mate.birthday = formatter.format(it.value)
                })
                .setValue(birthday)
                .setTitle("出生年月")
        )

        //性别
        elements.add(
            PickerElement.createInstance<Int>("gender")
                .setOptions(listOf(1, 0))
                .setOptionToString { if (it == 1) "男" else "女" }
                .valueChange(Consumer { mate.gender = it.value ?: 1 })
                .setValue(mate.gender)
                .setTitle("性别")
        )
        //国籍
        val countries = LitePal.findAll(CountryData::class.java)
        // Sorting by countryId fixes the option order and decides which country is the fallback
        // below.
        if (countries.size > 1) {
            countries.sortBy { it.countryId }
        }
        var country: CountryData? = countries.find { it.countryId == mate.country }
        // With no match, for example mate.country 99 when no such id exists, the picker starts on
        // the country with the lowest id.
        if (country == null) {
            country = countries[0]
        }
        elements.add(
            PickerElement.createInstance<CountryData>("country")
                .setOptions(countries)
                .setOptionToString { it.countryName }
                .valueChange(Consumer { mate.country = it.value?.countryId ?: 1 })
                .setValue(country)
                .setTitle("国籍")
                .setDecoration(false)
        )
        elements.add(DividerElement.gap())

        //职业
        val jobs = LitePal.findAll(JobData::class.java)
        if (jobs.size > 1) {
            // jobId is a string, so converting it to Int sorts "2" before "10", which a plain
            // string sort would reverse; a null jobId throws here.
            jobs.sortBy { it.jobId!!.toInt() }
        }
        // The match is by string, so occupation 7 matches jobId "7"; with no match the picker
        // starts empty, and clearing it writes 0 to mate.occupation.
        val job = jobs.find { it.jobId == mate.occupation?.toString() }

        elements.add(
            PickerElement.createInstance<JobData>("job")
                .setOptions(jobs)
                .setOptionToString { it.name }
                .setValue(job)
                .valueChange(Consumer { mate.occupation = it.value?.jobId?.toInt() ?: 0 })
                .setTitle("职业")
        )

        elements.add(
            EditElement.eText("email")
                .setHint("选填")
                .setValue(mate.email)
                .valueChange(Consumer { mate.email = it.value })
                .setTitle("QQ/微信")
        )

        elements.add(
            EditElement.eText("company")
                .setHint("选填")
                .setTitle("工作单位")
                .setValue(mate.company)
                .valueChange(Consumer { mate.company = it.value })
                .setDecoration(false)
        )

        // replaceElements swaps in the whole list, so nothing from an earlier build is kept.
        form.replaceElements(elements)
    }

    fun onSave() {
        // Clearing focus on every element first means no field is still being edited when
        // validation and upload read the values.
        form.forEach { it.clearFocus() }

        // An invalid form, such as a missing required photo, stops here before any upload starts.
        if (form.extIsNotValid()) return

        val img = form.getElement<ImageSelectorElement>("img")
        // img?.value is null if the form has no "img" element.
        val observable = Uploader.defaultLoader().upload(
            activity,
            Uploader.Prefix.certifs,
            img?.value
        )

        // This consumer handles only a successful upload; the server images replace
        // mate.certifsImages before the result is returned.
        observable.execute(activity, CommonSubscribe.newInstance<List<ServerImage>>(Consumer {
            mate.certifsImages = it
            onUploadFinish()
        }))
    }

    private fun onUploadFinish() {
        val data = Intent()
        // Returned under the same key it was read from, so the caller can read it back the same
        // way.
        data.putExtra("FlatMateInfo", mate)
        activity.setResult(Activity.RESULT_OK, data)
        showMsg("保存成功")
        activity.finish()
    }
}
