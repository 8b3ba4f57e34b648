/*
 * Loads a tenant's details by the "flatmateId" argument, builds a form over a RecyclerView and
 * fills it. It saves edits whenever a ContactSave event arrives on the shared Bus. On a successful
 * load, TenantInfoForm builds the elements, and setFormValue maps response fields onto element
 * tags, grouping some fields into nested maps and looking up ID type and channel in LitePal
 * tables. save reverses this: it reads the values, flattens the groups, checks Chinese ID numbers,
 * drops nulls and posts modifyFlatmate. On success it asks a hosting ContractDetailActivity to
 * reload.
 */
package com.brarato.modules.contract.ui.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.ui.BaseFragment
import com.brarato.base.utils.Bus
import com.brarato.base.utils.IdCardUtils
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.utils.registerInBus
import com.brarato.ext.execute
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.modules.contract.service.entity.event.ContactSave
import com.brarato.modules.contract.service.entity.response.TenantInfoResponse
import com.brarato.modules.contract.ui.activity.detail.ContractDetailActivity
import com.brarato.modules.contract.ui.form.TenantInfoForm
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.service.entity.litepal.ChannelData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.image.URLImage
import com.brarato.utils.MapRemoveNullUtil
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import org.litepal.LitePal

class TenantInfoFragment : BaseFragment() {
    companion object {
        fun newInstance(bundle: Bundle?): TenantInfoFragment {
            val fragment = TenantInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null until onViewCreated; setValue and save do nothing while it is null.
     */
    private var form: Form? = null
    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tenant_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must exist before getTenantInfo runs, because the success callback builds its elements
        // into this form.
        form = Form(context, view.findViewById<RecyclerView>(R.id.recyclerView))
        getTenantInfo()
        // Every ContactSave event triggers a full save; errors on this stream go to an empty
        // consumer.
        val disposable = Bus.bus.ofType(ContactSave::class.java).subscribe(Consumer {
            save()
        }, Consumer { _: Throwable? -> })
        disposable.registerInBus(this)
    }

    private fun getTenantInfo() {
        // A missing id becomes 0 and is still requested.
        val id = arguments?.getInt("flatmateId") ?: 0
        val observable = BaseHttpMethod.getInstance().create(ContractApi::class.java).getTenantInfo(id)
        val subscriber = CommonSubscribe.newInstance(Consumer { response: TenantInfoResponse -> getTenantInfoSuccess(response) })
        observable.execute(this, subscriber)
    }

    private fun getTenantInfoSuccess(tenantInfo: TenantInfoResponse) {
        val fmId = arguments?.getInt("flatmateId") ?: 0
        form?.run {
            // Editing follows the "isAbleEdit" argument, which defaults to false; the last flag is
            // true only when certificateCode is 4.
            TenantInfoForm.createForm(this, fmId, arguments?.getBoolean("isAbleEdit") ?: false, tenantInfo.certificateCode == 4)
        }
        // Values are set only after createForm, since setValue targets the element tags it
        // creates.
        setFormValue(tenantInfo)
    }

    private fun setFormValue(tenantInfo: TenantInfoResponse) {
        val tagValue = hashMapOf<String, Any?>()
        tagValue["firstName"] = tenantInfo.firstName
        tagValue["mobilePhone"] = tenantInfo.mobilePhone

        val idTypes = LitePal.findAll(IdCardTypeData::class.java)
        // Matches by converting each stored idcardTypeId to Int; if nothing matches, null is
        // stored.
        tagValue["idNumType"] = idTypes.firstOrNull { tenantInfo.idNumType == it.idcardTypeId?.toInt() }
        tagValue["idNum"] = tenantInfo.idNum
        val contact = tenantInfo.contact
        // Only the first contact is shown; with a null or empty list, the "contact" key is never
        // set.
        if (contact?.isNotEmpty() == true) {
            val item = contact[0]
            tagValue["contact"] = hashMapOf(
                    "contactMobile1" to item.contactMobile1,
                    "contactName1" to item.contactName1,
                    "contactRelationship1" to item.contactRelationship1
            )
        }

        // Each URL is wrapped with empty extra fields; a null or empty list yields null rather
        // than an empty list.
        val imageList = if (tenantInfo.certifsImages?.isNotEmpty() == true) {
            tenantInfo.certifsImages?.map { URLImage.image(it.url, "", "") }
        } else null
        tagValue["moreCertifInfo"] = hashMapOf(
                "certifsImages" to imageList,
                "birthday" to tenantInfo.birthday,
                "gender" to tenantInfo.gender,
                "country" to tenantInfo.country,
                "occupation" to tenantInfo.occupation,
                "email" to tenantInfo.email,
                "company" to tenantInfo.company
        )
        tagValue["roomMates"] = hashMapOf(
                "checkInType" to tenantInfo.checkInType,
                "fmSignList" to tenantInfo.fmSignList
        )
        // If no stored channel id equals origin, the value is null.
        tagValue["origin"] = LitePal.findAll(ChannelData::class.java).firstOrNull { it.channelId.toInt() == tenantInfo.origin }
        form?.setValue(tagValue)
    }

    private fun save() {
        // If the form was never created, the event is ignored.
        val f =form?:return
        if (f.extIsNotValid()) return
        val tagValues = f.getValues(false)
        val flatmateId = arguments?.getInt("flatmateId") ?: 0
        // Nested section values are flattened into the top-level request map
        (tagValues["moreCertifInfo"] as HashMap<String, Any?>?)?.let {
            tagValues.putAll(it)
        }
        // The group key itself is not sent; because putAll overwrites, a nested key that matches a
        // top-level key replaces the top-level value.
        tagValues.remove("moreCertifInfo")
        (tagValues["roomMates"] as HashMap<String, Any?>?)?.let {
            tagValues.putAll(it)
        }
        tagValues.remove("roomMates")
        // The check runs only when the value is the String "1"; any other value or type skips ID
        // card validation.
        if (tagValues["idNumType"] == "1") {
            (tagValues["idNum"] as String?)?.let {
                if (!IdCardUtils.validateCard(it))
                    // Shows the error and leaves save, so nothing is sent.
                    return "您输入的身份证号有误，请核对后重新输入".showError()
            }
        }
        // Null entries are removed so empty fields are not sent.
        MapRemoveNullUtil.removeNullKey(tagValues)

        val observable = BaseHttpMethod.getInstance().create(ContractApi::class.java).modifyFlatmate(flatmateId, tagValues)
        val subscribe = CommonSubscribe.newInstance(Consumer { _: ResponseBody ->
            "修改成功".showMsg()
            (context as? ContractDetailActivity)?.getContractInfo()
        })
        observable.execute(this, subscribe)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerInBus(this) in onViewCreated, so ContactSave events stop triggering
        // save after the view is destroyed.
        Bus.unregister(this)
    }

}
