/*
 * A read-only "more" screen for a contract that loads an ApprovalInfoResponse by contract id and
 * type. It then appends three sections to the layout's container: certificate photos, contract
 * scans and remark. The request runs from onCreate, success goes to getInfoSucceed and then
 * fillInfo, and nothing is added to the container before that. Each section is preceded by a
 * border view and shows "无" in place of its content when its data is null or empty.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.os.Bundle

import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.EmptyUtils
import com.brarato.ext.addBorderView10
import com.brarato.ext.execute
import com.brarato.modules.approval.service.api.ContractApprovalApi
import com.brarato.modules.approval.service.entity.response.ApprovalInfoResponse
import com.brarato.service.image.URLImage
import com.brarato.ui.widget.CustomListItem
import com.brarato.ui.widget.CustomRemark
import com.brarato.ui.widget.CustomShowImages

import kotlinx.android.synthetic.main.activity_contract_info_more.*

class UnRentMoreInfoActivity : BaseActivity() {

    override fun buildView(): Int {
        return R.layout.activity_contract_info_more
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("更多")
        // The screen shows only the toolbar until the request succeeds and the sections are
        // appended.
        getApprovalInfo()
    }

    private fun getApprovalInfo() {

        // conType 5 is loaded with approvalInfo and all other types with proContractDetail. Both
        // give an ApprovalInfoResponse. Missing extras fall back to 0 for both type and id.
        val observable = when (intent.extras?.getInt("conType") ?: 0) {
            5 -> {
                BaseHttpMethod.getInstance().create(ContractApprovalApi::class.java).approvalInfo(intent.extras?.getInt("contractId") ?: 0)
            }
            else -> {
                BaseHttpMethod.getInstance().create(ContractApprovalApi::class.java).proContractDetail(intent.extras?.getInt("contractId")
                        ?: 0)
            }
        }

        // Passes a method reference, so the response goes straight to getInfoSucceed.
        observable.execute(this, CommonSubscribe.newInstance(this::getInfoSucceed))
    }

    private fun getInfoSucceed(info: ApprovalInfoResponse) {

        fillInfo(info)
    }

    private fun fillInfo(info: ApprovalInfoResponse) {

        // Views are appended, not replaced, so each call to fillInfo adds another full set of
        // sections.
        container.addBorderView10(context)

        run {
            val images = info.fimageCount

            // The label's value is blank when images exist and "无" otherwise. For example, three
            // image strings give a blank value and one image strip with three images below it.
            container.addView(CustomListItem.createCustomListItem(context, "证件照片", if (images != null && images.isNotEmpty()) "" else "无"), CustomListItem.withLinearMargin20(context))
            if (images != null && images.isNotEmpty()) {
                val urls = mutableListOf<URLImage>()
                images.forEach {
                    // Each string becomes a URLImage, with the other two arguments left empty.
                    urls.add(URLImage.image(it, "", ""))
                }
                container.addView(CustomShowImages.customShowImage(context, urls.toList()), CustomShowImages.withMargin(context, 20, 10, 0, 16))
            }
        }


        container.addBorderView10(context)


        run {
            val images = info.imageCount

            // Follows the same pattern as the certificate section, but reads imageCount under the
            // scan label.
            container.addView(CustomListItem.createCustomListItem(context, "合同扫描件", if (images != null && images.isNotEmpty()) "" else "无"), CustomListItem.withLinearMargin20(context))
            if (images != null && images.isNotEmpty()) {
                val urls = mutableListOf<URLImage>()
                images.forEach {
                    urls.add(URLImage.image(it, "", ""))
                }
                container.addView(CustomShowImages.customShowImage(context, urls.toList()), CustomShowImages.withMargin(context, 20, 10, 0, 16))
            }

        }

        container.addBorderView10(context)

        run {
            // Uses EmptyUtils for the check, so the remark box is added only when the remark is
            // non-empty, and the ?: "" fallback is then never reached.
            container.addView(CustomListItem.createCustomListItem(context, "合同备注", if (!EmptyUtils.isEmpty(info.remark)) "" else "无"), CustomListItem.withLinearMargin20(context))
            if (EmptyUtils.isNotEmpty(info.remark)) {
                container.addView(CustomRemark.customRemark(context, info.remark ?: ""), CustomRemark.withMargin(context, 20, 0, 20, 16))
            }
        }
    }
}
