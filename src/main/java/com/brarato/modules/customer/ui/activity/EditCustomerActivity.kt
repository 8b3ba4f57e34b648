/*
 * Screen for editing an existing customer, reusing the creation form. onCreate reads a serialized
 * CustomerInfo from the "customer" intent extra and prefills the form from it. fillForm converts
 * the stored values into the types the form fields expect: a flatmate code becomes a
 * FlatmateTypeData row looked up in LitePal, channel and status are combined into one DoubleValue,
 * and rentStart becomes a Date. On submit, clickOnSure validates the form and sends the values
 * with the customer's id to CustomerApi.edit. On success it shows a toast and closes.
 */
package com.brarato.modules.customer.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.utils.DateConvertUtils
import com.brarato.base.utils.EmptyUtils
import com.brarato.ext.execute
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.customer.service.api.CustomerApi
import com.brarato.modules.customer.ui.form.create.CreateCustomForm
import com.brarato.service.entity.litepal.FlatmateTypeData
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.ui.base.BaseFormActivity
import io.reactivex.functions.Consumer
import org.litepal.LitePal

class EditCustomerActivity : BaseFormActivity() {

    /**
     * This is null when the intent has no "customer" extra, and then the form stays empty.
     */
    private var customer: CustomerInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nextButton.text = "完成"
        initTitleBar()
        CreateCustomForm.create(form)

        // The fields are created above, before this value is read and used to fill them.
        customer = intent.getSerializableExtra("customer") as CustomerInfo?
        customer?.also { fillForm(it) }
    }

    private fun initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .defaultGrayStyle(this, "", "编辑", "", null)
    }

    override fun clickOnSure() {

        if (form.extIsNotValid())
            return
        form.getValue(false)
                .bindToLifecycle(this)
                .subscribe { valueMap ->
                    val api = BaseHttpMethod.getInstance().create(CustomerApi::class.java)
                    // Without a customer, the request is sent with id 0.
                    val observable = api.edit(customer?.id ?: 0, valueMap)
                    observable.execute(this@EditCustomerActivity, CommonSubscribe.newInstance(Consumer {
                        editCustomerSucceed()
                    }))
                }
    }

    private fun editCustomerSucceed() {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun fillForm(customer: CustomerInfo) {

        // Keys must match the field names set up by CreateCustomForm.
        val map = hashMapOf<String, Any?>()

        map["fullName"] = customer.fullName
        map["mobilePhone"] = customer.mobilePhone

        val flatmateType = customer.flatmateType
        if (EmptyUtils.isNotEmpty(flatmateType)) {
            // All FlatmateTypeData rows are loaded and the first whose code matches is used. If
            // none matches, the key is left out.
            val type = LitePal.findAll(FlatmateTypeData::class.java).asSequence()
                    .filter { it.code == flatmateType }
                    .elementAtOrNull(0)
            if (type != null) {
                map["flatmateType"] = type
            }
        }

        map["recourceType"] = customer.recourceType

        val channel = customer.channel
        val status = customer.status
        // Channel and status share one field, so it is filled only when both are non-empty.
        if (EmptyUtils.isNotEmpty(channel) && EmptyUtils.isNotEmpty(status)) {
            map["channel"] = DoubleValue.fromLR(channel, status)
        }

        map["demandStartPrice"] = customer.demandStartPrice
        map["demandEndPrice"] = customer.demandEndPrice
        map["demandDistrict"] = customer.demandDistrict
        map["demandMonth"] = customer.demandMonth

        val rentStart = customer.rentStart
        if (EmptyUtils.isNotEmpty(rentStart)) {
            // The stored string is parsed with the pattern yyyy-MM-dd.
            map["rentStart"] = DateConvertUtils.stringToDate(rentStart, "yyyy-MM-dd")
        }

        val demandHouseTypeList = customer.demandHouseTypeList
        // The form receives these as lists. Null or empty lists are left out of the map.
        if (!demandHouseTypeList.isNullOrEmpty()) map["demandHouseTypeList"] = demandHouseTypeList
        val demandPointList = customer.demandPointList
        if (!demandPointList.isNullOrEmpty()) map["demandPointList"] = demandPointList

        form.setValue(map)
    }
}
