/*
 * Builds a read-only form for one rental approval record and swaps it into the given form in a
 * single call. The only entry point, create, adds elements to one list in display order: address
 * and standard price, tenant and optional co-tenant, contract term and payment, deposit and fee
 * rows, signer and reviewer, attachments, and remarks. DepositFeeConOperate adds its rows to that
 * same list, so where they appear depends on when it is called. Only the review remark row has a
 * key and can stay editable, depending on status.
 */
package com.brarato.ui.form.create

import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.base.utils.EmptyUtils
import com.brarato.base.utils.ViewUtils
import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextCharSequenceElement
import com.brarato.form.model.TextElement
import com.brarato.modules.approval.service.entity.response.ApprovalInfoResponse
import com.brarato.modules.contract.ui.fragment.model.DepositFeeConOperate
import com.brarato.modules.contract_tenant.element.IdNumElement
import com.brarato.service.image.Image
import com.brarato.service.image.URLImage
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement

class ApprovalInfoForm {

    companion object {
        /**
         * The order of the add calls below is the order rows appear; reviewUserName is used only
         * when status is not 1.
         */
        fun create(form: Form, approvalInfo: ApprovalInfoResponse, reviewUserName: String?) {
            val elements = arrayListOf<Element<*>>()
            elements.add(DividerElement.gap())
            elements.add(TextElement.disable("房源地址", approvalInfo.addressFull))
            // The price is wrapped in a red HTML font tag; a null propertyPriceStr is shown as "无"
            // inside the same markup.
            elements.add(
                TextCharSequenceElement.createInstance(null)
                    .setTitle("房源标准价")
                    .setValue(
                        ViewUtils.fromHtml(
                            "<font color='#D72D3C'>" +
                                    (if (approvalInfo.propertyPriceStr == null) "无"
                                    else approvalInfo.propertyPriceStr) + "</font>"
                        )
                    )
                    .disable(true)
                    .setDecoration(false)
            )
            elements.add(Header.common("租客").setDecoration(false))
            elements.add(TextElement.disable("姓名", approvalInfo.firstName))
            elements.add(TextElement.disable("电话", approvalInfo.mobilePhone))
             // The alert flag is set only when certificateCode equals 4; the row is disabled and
             // undecorated like the rows above it.
             elements.add(
                    IdNumElement()
                        .showAlert(approvalInfo.certificateCode == 4)
                        .setValue(approvalInfo.idNum)
                        .setTitle("证件号")
                        .disable(true)
                        .setDecoration(false)
                )
            // The co-tenant block depends only on secondName being non-null, so an empty
            // secondName still adds the header and all three rows.
            approvalInfo.secondName?.let {
                elements.add(Header.common("合租人").setDecoration(false))
                elements.add(TextElement.disable("姓名", approvalInfo.secondName))
                elements.add(TextElement.disable("电话", approvalInfo.smobilePhone))
                elements.add(
                    TextElement.disable("证件号", approvalInfo.sidNum)
                        .setDecoration(false)
                )
            }
            elements.add(DividerElement.gap())
            elements.add(TextElement.disable("合同周期", approvalInfo.rentStart + "至" + approvalInfo.rentEnd))


            // Takes the first cycle whose id matches paymentCycle. With no match it is null,
            // and the payment row shows only the deposit label.
            val payCycle = UserManager.cycleList(false)
                .asSequence()
                .filter {
                    it.id == approvalInfo.paymentCycle
                }.elementAtOrNull(0)

            // Example: depositType 2 gives "押2", 0 gives "无押金", and 99 gives "押自定义" rather than
            // "押99".
            val depositDescription = when (approvalInfo.depositType) {
                99 -> "押自定义"
                0 -> "无押金"
                else -> "押${approvalInfo.depositType}"
            }
            // With a matching cycle whose description is D and depositType 2, the row reads
            // "D/押2"; without a match it is just "押2".
            val payCycleDescription =
                if (payCycle != null) "${payCycle.description}/${depositDescription}"
                else depositDescription

            elements.add(
                TextElement.disable(
                    "付款方式",
                    payCycleDescription
                )
            )
            // The rent is shown in red with "元" appended; this row keeps its default decoration,
            // while the collection time row below turns it off.
            elements.add(
                TextCharSequenceElement.createInstance(null)
                    .setTitle("合同月租金")
                    .setValue(ViewUtils.fromHtml("<font color='#D72D3C'>${approvalInfo.price}元</font>"))
                    .disable(true)
            )
            elements.add(TextElement.disable("收租时间", approvalInfo.advanceStr).setDecoration(false))

            // Deposit rows are added only when depositCon is non-null, not empty, and not the
            // literal "[]", so an empty array string adds no rows.
            val depositCon = approvalInfo.depositCon
            if (depositCon != null
                &&  EmptyUtils.isNotEmpty(depositCon)
                && depositCon != "[]"
            ) {
                // This call adds its rows straight into elements, placing them after the rent
                // collection row and before the signer section.
                DepositFeeConOperate.createDepositElement(
                    depositCon,
                    elements,
                    false,
                    true
                )
            }

            // Fee rows use the same three checks as the deposit rows and are added after them.
            val feeCon = approvalInfo.feeCon
            if (feeCon != null
                &&  EmptyUtils.isNotEmpty(feeCon)
                && feeCon != "[]"
            ) {
                DepositFeeConOperate.createFeeConElement(feeCon, elements, false)
            }

            elements.add(DividerElement.gap())
            elements.add(TextElement.disable("签约人", approvalInfo.sginUserName))
            // The reviewer row is left out when status is 1.
            if (approvalInfo.status != 1) {
                elements.add(TextElement.disable("审核人", reviewUserName))
            }
            elements.add(TextElement.disable("签约时间", approvalInfo.actSginTime))

            // A null imageCount adds nothing. An empty list adds a gap and a disabled "未上传" note
            // in the theme colour. A non-empty list wraps each entry as a URLImage with two empty
            // strings and shows them in a disabled selector keyed "contractImage".
            approvalInfo.imageCount?.let { imgs ->
                if (imgs.isNotEmpty()) {

                    val images = arrayListOf<Image>()
                    imgs.forEach {
                        images.add(URLImage.image(it, "", ""))
                    }
                    elements.add(
                        ImageSelectorElement.createElement("contractImage", 12)
                            .setTitle("合同附件")
                            .setValue(images)
                            .disable(true)
                    )
                } else {
                    elements.add(DividerElement.gap())
                    elements.add(
                        TextAreaElement.createInstance(null)
                            .setTextColor(ContextCompat.getColor(form.context, R.color.themeColor))
                            .setTitle("合同附件")
                            .setValue("未上传")
                            .disable(true)
                    )
                }

            }

            // Follows the same three cases as the contract attachments, but for the ID photos,
            // with the selector keyed "fimage".
            approvalInfo.fimageCount?.let { imgs ->
                if (imgs.isNotEmpty()) {

                    val images = arrayListOf<Image>()
                    imgs.forEach {
                        images.add(URLImage.image(it, "", ""))
                    }
                    elements.add(
                        ImageSelectorElement.createElement("fimage", 12)
                            .setTitle("证件照片")
                            .setValue(images)
                            .disable(true)
                    )
                } else {
                    elements.add(DividerElement.gap())
                    elements.add(
                        TextAreaElement.createInstance(null)
                            .setTextColor(ContextCompat.getColor(form.context, R.color.themeColor))
                            .setTitle("证件照片")
                            .setValue("未上传")
                            .disable(true)
                    )
                }

            }

            elements.add(DividerElement.gap())
            elements.add(
                TextAreaElement.createInstance(null)
                    .setTitle("合同备注")
                    .setValue(approvalInfo.remark)
                    .disable(true)
                    .setDecoration(true)
            )

            // The keyed review remark is prefilled with reviewDesc. It is disabled when status is
            // 10, hidden when status is 5, and editable with a "选填" hint for any other status.
            elements.add(
                TextAreaElement.createInstance("reviewDesc")
                    .setHint("选填")
                    .setTitle("审批备注")
                    .disable(approvalInfo.status == 10)
                    .hidden(approvalInfo.status == 5)
                    .setValue(approvalInfo.reviewDesc)
            )
            elements.add(DividerElement.bottom())

            // Called once, after the whole list is built, so the form's earlier elements are
            // replaced in one step.
            form.replaceElements(elements)
        }
    }
}
