/*
 * Loads one contract by the id in the intent and lists its extra details as rows in a container.
 * The list holds the fees included in the rent (shown only when the viewer is not the owner), the
 * scanned contract images and the remark. isOwner is read before the request starts, so
 * fillMoreInfo sees the right value. fillMoreInfo clears the container first, so each load
 * rebuilds the list from scratch.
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
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractDetailResponse
import com.brarato.service.image.URLImage
import com.brarato.ui.widget.CustomListItem.Companion.createCustomListItem
import com.brarato.ui.widget.CustomListItem.Companion.withLinearMargin20
import com.brarato.ui.widget.CustomRemark
import com.brarato.ui.widget.CustomRemark.Companion.customRemark
import com.brarato.ui.widget.CustomShowImages
import com.brarato.ui.widget.CustomShowImages.Companion.customShowImage

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_contract_info_more.*

import org.jetbrains.anko.startActivity

class ContractMoreInfoActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("更多")
        isOwner = intent.getBooleanExtra("isOwner", false)
        // A missing contractId falls back to 0.
        getContractDetail(intent.getIntExtra("contractId", 0))

    }

    override fun buildView(): Int = R.layout.activity_contract_info_more

    private var isOwner = false


    private fun getContractDetail(contractId: Int) {
        BaseHttpMethod.getInstance().create(ContractService::class.java)
            .getContractDetail(contractId)
            .execute(this, CommonSubscribe.newInstance(Consumer<ContractDetailResponse> {
                fillMoreInfo(it)
            }))
    }

    private fun fillMoreInfo(detail: ContractDetailResponse) {

        // The rows are separated by border views added between the sections.
        container.removeAllViews()
        container.addBorderView10(context)

        // Owners get no fee row at all.
        if (!isOwner) {
            if (detail.rentContainFee.isNullOrEmpty()) {
                container.addView(createCustomListItem(context, "租金包含费用", "无").withLine(), withLinearMargin20(context))
            } else {
                // With three fees the row reads "3项"; tapping it opens RentContainFeeInfoActivity
                // with the fees as an array.
                val item = createCustomListItem(context, "租金包含费用", "${detail.rentContainFee.size}项").withRightArrow().withLine()
                item.setOnClickListener { _ ->
                    startActivity<RentContainFeeInfoActivity>("rentContainFee" to detail.rentContainFee.toTypedArray())
                }
                container.addView(item, withLinearMargin20(context))


            }
        }

        container.addBorderView10(context)


        // The row shows "无" when there are no images, and blank text otherwise, because the images
        // follow directly beneath it.
        container.addView(createCustomListItem(context, "合同扫描件", if (detail.contractImage.isEmpty()) "无" else ""), withLinearMargin20(context))
        if (detail.contractImage.isNotEmpty()) {
            // Each image URL is wrapped with two empty extra arguments.
            val urlImage = detail.contractImage.map { k -> URLImage.image(k, "", "") }.toList()
            container.addView(customShowImage(context, urlImage), CustomShowImages.withMargin(context, 20, 0, 0, 16))
        }


        container.addBorderView10(context)
        // The remark uses the same pattern as the images, and the !! on the next lines relies on
        // the isNotEmpty check.
        container.addView(createCustomListItem(context, "合同备注", if (!EmptyUtils.isEmpty(detail.remark)) "" else "无"), withLinearMargin20(context))
        if (EmptyUtils.isNotEmpty(detail.remark)) {
            container.addView(customRemark(context, detail.remark!!), CustomRemark.withMargin(context, 20, 0, 0, 16))
        }

    }
}
