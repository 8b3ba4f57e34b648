/*
 * Lets the user edit the signing details of a contract that the launching Intent passes in: the
 * signer, the signing date and the contract type. create() runs once from init and builds the
 * pickers. While the user edits, each picker's valueChange consumer writes into the shared info
 * object. onSave() reads the form values again, copies them onto info, returns info as RESULT_OK
 * and finishes the activity.
 */
package com.brarato.modules.contract_tenant.form

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.common.UserManager
import com.brarato.ext.format
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.service.entity.response.Employee
import com.brarato.ui.form.DividerElement
import io.reactivex.functions.Consumer

class SignInfoForm(
    val activity: BaseActivity,
    val recyclerView: RecyclerView
) {

    private val form = Form(activity, recyclerView)
    /**
     * The cast is non-null, so the form throws at construction if the "ContractInfo" extra is
     * missing.
     */
    private val info = activity.intent.getSerializableExtra("ContractInfo") as ContractInfo

    init {
        create()
    }

    /**
     * A renewal means tagId 5 with a parent contract, for example tagId 5 and parentId 12.
     */
    private fun isRenew(): Boolean = info.tagId == 5 && info.parentId > 0

    private fun create() {
        val elements = mutableListOf<Element<*>>()

        elements.add(DividerElement.gap())

        //签约人
        val employees = UserManager.getInstance().employees
        // If no employee has sginUserId, the picker starts empty; clearing the picker writes 0.
        val preConfig = employees.find { it.employeeId == info.sginUserId }
        elements.add(
            PickerElement.createInstance<Employee>("sginUserId")
                .setOptions(employees)
                .setOptionToString { it.userName }
                .valueChange(Consumer { info.sginUserId = it.value?.employeeId ?: 0 })
                .setValue(preConfig)
                .setTitle("签约人")
        )

        //签约时间
        val date = info.actSginTime.toDate("yyyy-MM-dd")
        // The date comes from and goes back to actSginTime in the same yyyy-MM-dd pattern.
        elements.add(
            DatePickerElement.createInstance("date")
                .setValue(date)
                .valueChange(Consumer { info.actSginTime = it.value!!.format("yyyy-MM-dd") })
                .setTitle("签约时间")
        )

        // These are the only tag codes offered; a tagId outside them is shown as "请选择".
        val optionType = listOf(1, 5, 10, 15)

        // For a renewal the picker is forced to 5 and disabled, so the type cannot be changed.
        elements.add(
            PickerElement.createInstance<Int>("type")
                .setOptions(optionType)
                .setOptionToString {
                    when (it) {
                        1 -> "新签"
                        5 -> "续租"
                        10 -> "转租"
                        15 -> "换房"
                        else -> "请选择"
                    }
                }
                .setValue(if (isRenew()) 5 else info.tagId)
                .valueChange(Consumer { info.tagId = it.value ?: 1 })
                .setTitle("合同类型")
                .disable(isRenew())
                .setDecoration(false)
        )

        form.replaceElements(elements)
    }

    fun onSave() {
        val map = form.getValues(false)
        val signer = (map["sginUserId"] as? Employee)
        val signTime = (map["date"] as String?)
        // The cast is non-null, so saving throws if the type value is null.
        val type = (map["type"] as Int)

        // A missing signer is stored as 0, the same fallback the picker's consumer uses.
        info.sginUserId = signer?.employeeId ?: 0
        info.actSginTime = signTime
        info.tagId = type

        val data = Intent()
        // Returned under the key it was read from, so the caller can read the edited contract
        // back.
        data.putExtra("ContractInfo", info)
        activity.setResult(Activity.RESULT_OK, data)
        showMsg("保存成功")
        activity.finish()
    }
}
