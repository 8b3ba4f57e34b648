/*
 * Shows one emergency contact of a flatmate as a form, and, when editing is allowed, saves it back
 * together with the tenant record. onCreate reads the edit flag, the earlier values and flatmateId
 * from the intent, then starts two separate requests: the relation list, whose arrival builds the
 * form and fills it, and the tenant record. The requests may finish in either order: the form
 * waits only on the relations, and onSave waits only on the tenant record. A successful save
 * returns the form values to the caller as the "value" extra and closes the screen.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.Net
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.net.callback.NetCallback
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.execute
import com.brarato.ext.filterMap
import com.brarato.ext.serializeToMap
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.EditElement
import com.brarato.form.model.PickerElement
import com.brarato.form.rule.Rule
import com.brarato.modules.contract.service.entity.response.TenantInfoResponse
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.service.entity.bean.BaseBean
import com.brarato.ui.form.DividerElement

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_simple_form.*

import okhttp3.ResponseBody

class ContactActivity : BaseActivity() {

    private var flatmateId: Int = 0
    private lateinit var form: Form
    private lateinit var tenantInfo: TenantInfoResponse

    /**
     * Contact values from the caller, keyed by element tag; setFormValue swaps the relation id in
     * this same map for a BaseBean before the form receives it.
     */
    private var value: HashMap<String, Any?>? = null
    private var isAbleEdit = true

    private val relations = mutableListOf<BaseBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("紧急联系人")
        form = Form(context, recyclerView)

        // Missing extras leave the screen editable and the flatmate id at 0.
        isAbleEdit = intent.getBooleanExtra("isAbleEdit", true)
        value = intent.getSerializableExtra("value") as HashMap<String, Any?>?
        flatmateId = intent.getIntExtra("flatmateId", 0)

        // A read-only screen keeps the keyboard hidden when it opens.
        if (!isAbleEdit) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        saveBtn.visibility = if (isAbleEdit) View.VISIBLE else View.GONE
        saveBtn.setOnClickListener {
            onSave()
        }

        // Both calls return at once, so nothing here may assume either the relations or the tenant
        // record has arrived.
        getRelationship()
        getTenantInfo()
    }


    /**
     * 获取租客信息
     */
    private fun getTenantInfo() {
        BaseHttpMethod.getInstance().create(ContractApi::class.java)
            .getTenantInfo(flatmateId)
            .execute(this, CommonSubscribe.newInstance(Consumer<TenantInfoResponse> {
                tenantInfo = it
                // Each image's url is copied into its name, so the record that onSave serializes
                // carries that name.
                tenantInfo.certifsImages?.forEach { item -> item.name = item.url }
            }))
    }

    /**
     * 保存紧急联系人
     */
    private fun onSave() {
        // Nothing is sent until the tenant has loaded, since the whole record goes with the contact.
        if (form.extIsNotValid() || !::tenantInfo.isInitialized) {
            return
        }

        val request = mutableMapOf<String, Any?>()
        // The request starts from every field of the tenant record, and the contact values go
        // under "contact" as a one-item list.
        request.filterMap(tenantInfo.serializeToMap())
        // A null result from the form adds no "contact" entry at all.
        form.getValues(false)?.let {
            request.filterMap(hashMapOf("contact" to listOf(it)))
        }

        BaseHttpMethod.getInstance().create(ContractApi::class.java)
            .modifyFlatmate(flatmateId, request)
            .execute(this, CommonSubscribe.newInstance(Consumer<ResponseBody> {
                val intent = Intent()
                // The caller gets the values read again from the form, in the same shape that was
                // sent.
                intent.putExtra("value", form.getValues(false))
                setResult(RESULT_OK, intent)
                showMsg("保存成功")
                finish()
            }))
    }


    /**
     * 获取联系人关系
     */
    private fun getRelationship() {
        Net.jsonRetrofit.create(ContractApi::class.java).getRelations()
            .enqueue(NetCallback(onSuccess = {
                it?.contactrelationship?.let {
                    // Keys are numeric strings, so "3" becomes a BaseBean with id 3 and that key's
                    // name; a key that is not a number makes toInt throw.
                    it.keys.forEach { key ->
                        relations.add(BaseBean(key.toInt(), it[key]!!))
                    }
                }
                createForm()
                setFormValue()
            }))
    }

    /**
     * For example, with a stored relation id of 2 and a loaded relation with id 2, that bean
     * replaces the id. With an id of 9 and no match, an editable form gets the first relation
     * instead.
     */
    private fun setFormValue() {
        value?.let {
            (it["contactRelationship1"] as Int?)?.let { id ->
                var relation = relations.find { item -> item.id == id }
                // With no match, an editable form falls back to the first relation (null when there
                // are none), while a read-only form keeps null.
                if (relation == null && isAbleEdit) {
                    relation = relations.firstOrNull()
                }
                it["contactRelationship1"] = relation
            }
        }

        form.setValue(value)
    }

    private fun createForm() {
        val elements = mutableListOf<Element<*>>()
        elements += DividerElement.gap()
        elements += PickerElement.createInstance<BaseBean>("contactRelationship1")
            .setOptions(relations)
            .setOptionToString { it1 -> it1.name }
            .setTitle("关系")
            .setValueToServer {
                // Only the chosen bean's id is sent, e.g. {"contactRelationship1": 3}, or null
                // when nothing is picked.
                hashMapOf<String, Any?>(it.tag to it.getValue()?.id)
            }
            .disable(!isAbleEdit)

        elements += EditElement.eText("contactName1")
            .setHint("请输入")
            .setRequiredTitle(true)
            .addRule(Rule.required("请输入姓名"))
            .setTitle("姓名")
            .disable(!isAbleEdit)

        elements += EditElement.ePhone("contactMobile1")
            .setHint("请输入")
            .setTitle("手机号")
            .setRequiredTitle(true)
            .addRule(Rule.required("请输入手机号"))
            .addRule(Rule.phone("请输入有效的手机号", true))
            .setDecoration(false)
            .disable(!isAbleEdit)

        form.replaceElements(elements)
    }


    override fun buildView(): Int = R.layout.activity_simple_form
}
