/*
 * Shows one approval record and lets a permitted user approve, reject or modify it. onCreate reads
 * the approval id and status from the intent, titles the toolbar from the status, and enables each
 * bottom button by permission. Every onStart fetches the approval info; its success handler stores
 * the response and fills the form. Approve and reject ask for confirmation, then post the id,
 * target status and optional review text; on success the activity returns RESULT_OK and closes.
 */
package com.brarato.modules.approval.ui.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import androidx.core.view.isVisible

import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.execute
import com.brarato.ext.extIOSDialog
import com.brarato.ext.hasPermission
import com.brarato.form.helper.Form
import com.brarato.modules.approval.service.api.ContractApprovalApi
import com.brarato.modules.approval.service.entity.response.ApprovalInfoResponse
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.ui.form.create.ApprovalInfoForm

import kotlinx.android.synthetic.main.activity_approval_info.*

class ApprovalInfoActivity : BaseActivity() {

    // Assigned in onCreate only when the intent has extras; getInfoSucceed and action both read
    // it.
    private lateinit var form: Form


    override fun buildView(): Int = R.layout.activity_approval_info

    private var approvalId: Int = 0

    private var contractId: Int = 0

    private var response: ApprovalInfoResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras != null) {
            approvalId = intent.getIntExtra("approvalId", 0)
            val status = intent.getIntExtra("status", 0)
            // Status 1 is pending, 5 approved and 10 rejected; any other value leaves the title
            // empty. The same 5 and 10 are the target statuses that action sends.
            val title = when (status) {
                1 -> "待审批"
                5 -> "已通过"
                10 -> "已驳回"
                else -> ""
            }
            setToolbar(title)

            form = Form(getContext(), recyclerView)
            // The bar appears only for pending approvals and only when at least one of the three
            // buttons below passes its own permission check.
            bottom.isVisible = status == 1
                    && (hasPermission("FMCONREVIEW_A") || hasPermission("FMCONREVIEW_B")
                    || (hasPermission("FMCONINFO_AO") && hasPermission("FMCONRFIRM_M")))

            bottom.setMainVisible(hasPermission("FMCONREVIEW_A"))
            bottom.setSubVisible(hasPermission("FMCONREVIEW_B"))
            bottom.setLessVisible(hasPermission("FMCONINFO_AO") && hasPermission("FMCONRFIRM_M"))

            bottom.setOnMainClick {
                action(5)
            }
            bottom.setOnSubClick {
                action(10)
            }
            bottom.setOnLessClick {
                // response stays null until the first fetch succeeds, so a tap before then does
                // nothing.
                if (response != null) {
                    ContractAction.modify(
                        this,
                        response!!.bizType,
                        response!!.houseId,
                        response!!.roomId,
                        response!!.contractId,
                        6
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible, so the form is reloaded after returning
        // from another screen.
        getApprovalInfo(approvalId)
    }


    private fun action(status: Int) {
        getContext().extIOSDialog(
            null,
            if (status == 5) "确认该审批通过？" else "确认该审批驳回？",
            "确认",
            "取消", {
                it.dismiss()
                val map = hashMapOf<String, Any>()
                val desc = form.getElementByTag("reviewDesc")
                val desVal = desc?.value
                // The request takes an array of ids, here holding only this approval.
                map["ids"] = arrayOf(approvalId)
                // reviewDesc is sent only when the form has that element and its value is
                // non-null.
                desVal?.let {
                    map["reviewDesc"] = it
                }
                map["status"] = status
                val api = BaseHttpMethod.getInstance()
                    .create(ContractApprovalApi::class.java)
                api.approvalAction(map)
                    .execute(
                        this,
                        CommonSubscribe.newInstance({
                            Toast.makeText(this, if (status == 5) "通过成功" else "驳回成功", Toast.LENGTH_SHORT)
                                .apply { show() }
                            // Tells the caller the approval's status has changed.
                            setResult(Activity.RESULT_OK)
                            finish()
                        })
                    )
            }
        )


    }


    private fun getApprovalInfo(approvalId: Int) {
        BaseHttpMethod.getInstance()
            .create(ContractApprovalApi::class.java)
            .approvalInfo(approvalId)
            .execute(this, CommonSubscribe.newInstance(this::getInfoSucceed))
    }

    private fun getInfoSucceed(info: ApprovalInfoResponse) {
        // Kept for the modify button, which reads its ids and bizType.
        response = info
        contractId = info.contractId
        ApprovalInfoForm.create(form, info, intent.getStringExtra("reviewUserName"))
    }

}
