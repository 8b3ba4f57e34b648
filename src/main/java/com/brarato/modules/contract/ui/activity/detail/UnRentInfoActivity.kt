/*
 * Shows one contract's pending-confirmation details and lets the user act on the contract.
 * onCreate reads conType, builds a Form over recyclerView and sets up the bottom bars. initView
 * picks which bottom bar is shown: the approve/reject bar or the bar for cancel, resend, QR
 * signing and draft edit. onStart fetches the details, getInfoSucceed stores them in approvalInfo,
 * and fillInfo redraws the header and replaces every form element. Each action reads contractId
 * from the intent extras, calls ContractApprovalApi, and finishes the activity once the call
 * succeeds.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.freeler.iosdialog.IOSDialog
import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.EmptyUtils
import com.brarato.base.utils.NumberUtils
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.ext.execute
import com.brarato.ext.extIOSDialog
import com.brarato.ext.hasPermission
import com.brarato.ext.makeCallByDial
import com.brarato.ext.nullOrEmpty
import com.brarato.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.modules.approval.service.api.ContractApprovalApi
import com.brarato.modules.approval.service.entity.response.ApprovalInfoResponse
import com.brarato.modules.contract.ui.activity.QrCodeActivity
import com.brarato.modules.contract.ui.fragment.model.DepositFeeConOperate
import com.brarato.modules.contract_tenant.element.IdNumElement
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement

import kotlinx.android.synthetic.main.activity_wait_approval_info.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

/**
 * 合同审批详情
 * */

class UnRentInfoActivity : BaseActivity() {

    /**
     * Created in onCreate and released in onDestroy; fillInfo swaps in a complete new element list
     * on every load.
     */
    private var form: Form? = null
    /**
     * Holds the latest loaded response and is null until the first load finishes. Before that,
     * modify() does nothing and the QR button passes a null contractId.
     */
    private var approvalInfo: ApprovalInfoResponse? = null
    /**
     * Decides which bottom bar is shown, which detail endpoint is called and which status text
     * appears. The initializer is always overwritten in onCreate.
     */
    private var conType: Int = 5
    /**
     * Both dialogs are kept in fields so onDestroy can dismiss any that are still showing.
     */
    private var cancelDialog: IOSDialog? = null
    private var postAgainDialog: IOSDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without "conType" yields 4, which selects the tenant bar and
        // proContractDetail.
        conType = intent.getIntExtra("conType", 4)
        form = Form(context, recyclerView)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // The fetch runs in onStart, so the details reload each time the activity comes back to
        // the foreground, for example after returning from the "more" screen.
        getApprovalInfo()
    }

    private fun initView() {
        titleBar.defaultWhiteStyle2(
            this,
            "", "合同详情", "", View.OnClickListener { finish() }, null)
        titleBar.setLeftImageResource(R.drawable.icon_black_back)

        // For conType 5, the approve/reject bar appears only if the user holds at least one of the
        // two permissions, and each button follows its own permission. A user with only the
        // approve permission sees just the main button.
        if (conType == 5) {
            val canApprove = UserManager.getInstance().hasPermission("FMCONREVIEW_A")
            val canReject = UserManager.getInstance().hasPermission("FMCONREVIEW_B")
            bottom_apartment.visibility = if (canReject || canApprove) View.VISIBLE else View.GONE
            bottom_apartment.mainVisible = canApprove
            bottom_apartment.lessVisible = canReject
            bottom_tenant.setVisible(false)
        } else {
            bottom_tenant.setVisible(true)
            bottom_apartment.setVisible(false)
        }
        // Listeners are registered on both bars whether or not a bar is visible. The less button
        // sends status 10 and the main button sends status 5.
        bottom_apartment.setOnLessClick { action(10) }
        //允许
        bottom_apartment.setOnMainClick { action(5) }
        //取消
        bottom_tenant.setOnLessClick {
            cancel()
        }
        //重新发送
        bottom_tenant.setOnMainClick { postAgain() }
        //二维码签字
        bottom_tenant.setOnSubClick { startActivity<QrCodeActivity>("contractId" to approvalInfo?.contractId) }
        //修改草稿
        bottom_tenant.setOnLesserClick { modify() }

    }

    /**
     * 显示Alert提示，如果确定，则跳转合同修改界面
     */
    private fun modify() {
        // Only after the user confirms, and only once approvalInfo has loaded, is the contract's
        // bizType, houseId, roomId and contractId passed to ContractAction.modify together with
        // the constant 4.
        TipDialog(this).showTip("提示", "如要修改，请与租客沟通达成一致，避免被租客投诉。") {
            approvalInfo?.apply {
                ContractAction.modify(
                    this@UnRentInfoActivity,
                    bizType,
                    houseId,
                    roomId,
                    contractId,
                    4
                )
            }
        }
    }

    /**
     * 取消邀请
     */
    private fun cancel() {
        // On confirm, the dialog closes first and then cancelOnlineSign is sent. On success the
        // activity sets RESULT_OK for the caller and finishes; errors go to CommonSubscribe.
        cancelDialog = context.extIOSDialog("确认操作", "是否确认取消邀请？", "确定", "取消", {
            it.dismiss()
            val cid = intent.extras?.getInt("contractId") ?: 0
            BaseHttpMethod.getInstance().create(ContractApprovalApi::class.java)
                .cancelOnlineSign(cid)
                .execute(this, CommonSubscribe.newInstance { _ ->
                    Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                })
        })

    }

    /**
     * 再次发送
     */
    private fun postAgain() {
        // Works the same way as cancel() but calls sendAgain and finishes without setting a
        // result.
        postAgainDialog = context.extIOSDialog("确认操作", "是否再次发送邀请短信？", "确定", "取消", {
            it.dismiss()
            val cid = intent.extras?.getInt("contractId") ?: 0
            BaseHttpMethod.getInstance().create(ContractApprovalApi::class.java)
                .sendAgain(cid)
                .execute(this, CommonSubscribe.newInstance { _ ->
                    Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show()
                    finish()
                })
        })
    }

    private fun getApprovalInfo() {
        // The contract id is read as an Int extra. Missing extras or a missing key give 0, and the
        // request is still sent.
        val cid = intent.extras?.getInt("contractId") ?: 0
        // conType 5 uses approvalInfo and any other value uses proContractDetail. Both deliver an
        // ApprovalInfoResponse to getInfoSucceed.
        val observable =
            if (conType == 5)
                BaseHttpMethod.getInstance().create(ContractApprovalApi::class.java)
                    .approvalInfo(cid)
            else
                BaseHttpMethod.getInstance().create(ContractApprovalApi::class.java)
                    .proContractDetail(cid)

        observable.execute(this, CommonSubscribe.newInstance(this::getInfoSucceed))
    }

    private fun getInfoSucceed(r: ApprovalInfoResponse) {
        // The response is stored before rendering so that the button handlers work with the newest
        // data.
        approvalInfo = r
        fillInfo(r)
    }

    /**
     * 填充数据
     */
    private fun fillInfo(r: ApprovalInfoResponse) {
        // The tenant buttons' visibility is recomputed on every load. The lesser button needs the
        // permission and also channelType 0, the main and less buttons share one permission, and
        // the sub (QR) button is always shown.
        val canEditChannelDraft =
            hasPermission(this, "FMCONRFIRM_M") && r.channelType == 0
        val canEditDraft = hasPermission(this, "FMCONRFIRM_D")
        val canSignByQr = true
        bottom_tenant.mainVisible = canEditDraft
        bottom_tenant.subVisible = canSignByQr
        bottom_tenant.lessVisible = canEditDraft
        bottom_tenant.lesserVisible = canEditChannelDraft

        ll_summary_container.background =
            ContextCompat.getDrawable(context, R.drawable.ic_contract_top_05)
        // Only conType 4 gets the tenant-confirmation text; every other value, including 5, gets
        // the apartment text.
        txt_status.text = if (conType == 4) "待租客确认" else "待公寓确认"
        // The hours line is shown only when restHour is positive, but its text is set regardless.
        // For example, restHour 0 leaves "0小时后失效" hidden.
        txt_rest_hour.setVisible(r.restHour > 0)
        txt_rest_hour.text = String.format("%s小时后失效", r.restHour)
        txt_address.text = r.addressFull
        // A missing phone number is replaced only in the displayed text; img_call_phone still
        // dials r.mobilePhone as it is.
        txt_name_phone.text =
            String.format(
                getString(R.string.format_bar_string),
                r.firstName,
                if (r.mobilePhone.nullOrEmpty()) "<未填写电话号码>" else r.mobilePhone
            )

        txt_tag.visibility = View.VISIBLE

        img_call_phone.setOnClickListener {
            makeCallByDial(this@UnRentInfoActivity, r.mobilePhone)
        }

        // Elements are appended in display order, and the whole list replaces the form's contents
        // at the end.
        val items = arrayListOf<Element<*>>()
        items.add(TxtElement.lightTitle("承租人"))
        items.add(
            TextElement.createInstance(null)
                .setTitle("姓名")
                .setValue(r.firstName)
                .disable(true)
        )
        // The alert on this row shows only when certificateCode is 4; a null idNum is displayed as
        // "-".
        items.add(
            IdNumElement()
                .showAlert(r.certificateCode == 4)
                .setValue(r.idNum ?: "-")
                .setTitle("证件号")
                .disable(true)
                .setDecoration(false)
        )

        items.add(TxtElement.lightTitle("合同信息"))
        items.add(
            TextElement.createInstance(null).setTitle("合同周期").setValue("${r.rentStart} 至 ${r.rentEnd}")
                .disable(true)
        )

        //付款方式
        val payWayItem = UserManager.cycleList(false)
            .asSequence()
            .filter { it.id == r.paymentCycle }
            .elementAtOrNull(0)
        // 0 and 99 have fixed labels and any other number is prefixed. For example, paymentCycle
        // match "D" with depositType 2 shows "D/押2".
        val depositType = when (r.depositType) {
            0 -> "无押金"
            99 -> "押自定义"
            else -> "押" + r.depositType
        }
        items.add(
            TextElement.createInstance(null)
                .setTitle("付款方式")
                .setValue(if (payWayItem != null) "${payWayItem.description}/$depositType" else depositType)
                .disable(true)
        )

        items.add(
            TextElement.createInstance(null)
                .setTitle("月租金(元)")
                .setValue(NumberUtils.formatNum(r.price))
                .disable(true)
        )
        items.add(
            TextElement.createInstance(null)
                .setTitle("支付时间")
                .setValue(r.advanceStr ?: "-")
                .disable(true)
                .setDecoration(false)
        )

        items.add(TxtElement.lightTitle("其他费用"))
        // Each block is skipped when its string is null, empty or exactly "[]". The gap divider is
        // added only in front of the fee block.
        var dvalue = r.depositCon ?: ""
        if (EmptyUtils.isNotEmpty(dvalue) && dvalue != "[]") {
            // The helper receives items and appends its rows directly into the same list.
            DepositFeeConOperate.createDepositElement(dvalue, items, false, true)
        }
        var fvalue = r.feeCon ?: ""
        if (EmptyUtils.isNotEmpty(fvalue) && fvalue != "[]") {
            items.add(DividerElement.gap())
            DepositFeeConOperate.createFeeConElement(fvalue, items, false)
        }

        items.add(DividerElement.gap())

        items.add(
            TextElement.createInstance(null)
                .setTitle("签约人")
                .setValue(r.sginUserName ?: "-")
                .disable(true)
        )

        items.add(
            TextElement.createInstance(null)
                .setTitle("签约时间")
                .setValue(r.actSginTime ?: "-")
                .disable(true)
                .setDecoration(false)
        )

        items.add(DividerElement.gap())

        // Opens UnRentMoreInfoActivity with the same contractId (0 if missing) and the current
        // conType.
        items.add(
            ActionElement("更多")
                .action {
                    context.startActivity(
                        context.intentFor<UnRentMoreInfoActivity>(
                            "contractId" to (intent.extras?.getInt("contractId") ?: 0),
                            "conType" to conType
                        )
                    )
                }
                .setHint("证件照片/合同扫描件/合同备注")
                .setTitle("更多")
                .setDecoration(false)
        )

        items.add(DividerElement.gap())

        // The row shows "无" when there is no remark. Otherwise its value stays empty and the
        // remark appears in the read-only text area added below.
        items.add(
            TextElement.createInstance(null)
                .setTitle("审批备注")
                .setValue(if (EmptyUtils.isEmpty(r.reviewDesc)) "无" else "")
                .disable(true)
                .setDecoration(false)
        )

        if (EmptyUtils.isNotEmpty(r.reviewDesc)) {
            items.add(
                TextAreaElement.createInstance(null)
                    .setValue(r.reviewDesc ?: "")
                    .disable(true)
            )
        }

        // A final 80F spacer in the background colour closes the list.
        items.add(DividerElement.space(80F, R.color.background))

        form?.replaceElements(items)
    }

    /**
     * 通过/拒绝
     */
    private fun action(status: Int) {
        // The body always carries status. When "isB" is true, the id also goes in as a one-element
        // "ids" array and the request goes to approvalAction; otherwise cid is passed separately
        // to onlineApply.
        val data = HashMap<String, Any?>()
        val cid = intent.extras?.getInt("contractId") ?: 0
        val isAction = intent?.getBooleanExtra("isB", false) ?: false
        data.put("status", status)

        if (isAction) {
            data.put("ids", arrayOf(cid))
        }

        val observable = if (isAction)
            BaseHttpMethod.getInstance().create(ContractApprovalApi::class.java)
                .approvalAction(data)
        else
            BaseHttpMethod.getInstance().create(ContractApprovalApi::class.java)
                .onlineApply(cid, data)

        // Status 5 shows the approval toast and any other status, such as 10, shows the rejection
        // toast. The activity then finishes without a result.
        observable.execute(this, CommonSubscribe.newInstance {
            Toast.makeText(
                this,
                if (status == 5) "通过成功" else "驳回成功",
                Toast.LENGTH_SHORT
            ).show()
            finish()
        })
    }


    /**
     * Supplies the layout that BaseActivity inflates.
     */
    override fun buildView() = R.layout.activity_wait_approval_info

    override fun onDestroy() {
        super.onDestroy()
        // Null-checked calls cover a form that was never built and dialogs that were never opened.
        form?.onDestroy()
        cancelDialog?.dismiss()
        postAgainDialog?.dismiss()
    }
}
