/*
 * Builds a settlement form from a PaymentRefundResponse and keeps its total in step while the user
 * edits cost rows. create fills a list with headers, one CostSettlementElement per prList entry
 * tagged "<id>_dispose", a total element and payment-detail fields, then replaces the form's
 * elements. Row callbacks for the category picker, the in/out picker, delete and amount edits
 * change both the row element and its prList bean, then call changeTotalMoney, which sums the rows
 * again by tag. The single instance holds four dialog fields, shared by every form it builds,
 * which onDestroy dismisses and clears.
 */
package com.brarato.ui.form.create.bill

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.freeler.iosdialog.IOSDialog
import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ViewUtils
import com.brarato.common.UserManager
import com.brarato.form.adapter.ElementDecoration
import com.brarato.form.helper.Form
import com.brarato.form.model.CommonHeader
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextCharSequenceElement
import com.brarato.form.model.TextElement
import com.brarato.modules.billcenter.service.entity.response.PaymentRefundResponse
import com.brarato.service.entity.event.BillRefundDelItemIdEvent
import com.brarato.service.entity.litepal.BankData
import com.brarato.ui.form.CostSettlementElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.TextThreeElement
import com.brarato.ui.form.TimePickerElement
import com.brarato.ui.form.rule.CostSettlementRangeRule

import org.litepal.LitePal

/**
 * The constructor is private, so every caller goes through instance and shares the same dialog
 * fields below.
 */
class CreateBillRefundForm private constructor() {

    companion object {
        const val ELEMENT_PROOFIMAGES = "proofImages"
        const val ELEMENT_DESCRIPTION = "description"
        const val ELEMENT_RECETYPE = "receType"
        const val ELEMENT_PAYDATE = "payDate"
        const val ELEMENT_TOTAL_AMOUNT = "total_amount"
        const val ELEMENT_APPLYUSERID = "applyUserId"

        /**
         * SYNCHRONIZED lazy builds the object once, on first access, and returns that same object
         * afterwards.
         */
        val instance: CreateBillRefundForm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CreateBillRefundForm()
        }
    }

    /**
     * typeId 4 or 7 adds the account-info row and switches the deposit and settlement titles;
     * other values leave them out. form.context must be ready, since titles and strings are read
     * from it while building.
     */
    fun create(form: Form, billData: PaymentRefundResponse, typeId: Int) {
        val list = ArrayList<Element<*>>()

        //支付账户信息
        if (typeId == 4 || typeId == 7) {//显示支付账户信息
            list.add(Header.blank())
            val accountElement =
                TextElement.createInstance(null)
                    .setTitle("支付账户信息")
                    .setValue("查阅 >")
                    .onClick {
                        showDialogAccountInfo(form.context, billData)
                    }
            list.add(accountElement)
        }



        list.add(Header.blank())

        //已收定金
        val paidDeposit =
            TextCharSequenceElement.createInstance(null)
                .setValue(billData.paidDeposit.toString())
                .setTitle(if (typeId == 4 || typeId == 7) "已付押金(元)" else "已收定金(元)")
        list.add(paidDeposit)

        //分割线
        list.add(CommonHeader.instance(if (typeId == 4 || typeId == 7) "退租结算" else "退定结算"))

        val splitLine = TextThreeElement()
            .setMidText("收支")
            .setTitle("类别")
            .setValue("金额(元)")
        list.add(splitLine)

        // planPayment sums amounts of rows with hasPay == 1 and realPaymentEnd sums all other
        // rows, so the first total shown is their difference: rows of 300 (hasPay 1) and 100
        // (hasPay 2) give 200.00.
        var planPayment = 0.00
        var realPaymentEnd = 0.00
        // A null prList becomes a new empty list, so the row callbacks still get a list to remove
        // from, and the total starts at 0.
        val prList = billData.prList ?: ArrayList()

        prList.forEach {
            if (it.hasPay == 1) {
                planPayment += it.amount
            } else {
                realPaymentEnd += it.amount
            }

            // The tag "<id>_dispose" is the only link from a bean to its row; every picker, delete
            // and total step looks the row up again by this tag.
            val costSettlementElement = CostSettlementElement
                .createInstance(
                    "${it.id}_dispose",
                    it.id,
                    it.typeId,
                    it.amount,
                    it.hasPay,
                    it.subTypeId,
                    0,
                    it.rentEnd,
                    it.rentStart,
                    it.description
                )
                .setTitleImgId(R.drawable.icon_del_item)
                .setValueImgId(if (it.hasPay == 1) R.drawable.money_add else R.drawable.money_reduce)
                .setMidText(if (it.hasPay == 1) form.context.getString(R.string.pay_in)
                else form.context.getString(R.string.pay_out))
                //已完成的账单，他的条目不能删除
                .setClickable(it.status != 1 && it.relateId != null)
                .setClickable(false)
                .setOnMidClick { showMidPicker(form, prList, it) }
                .setOnTitleClick {
                    showTitlePicker(form, prList, it)
                }
                .setOnTitleDelClick {
                    delItem(form, prList, it)
                }
                .setEdtValue(it.amount.toFloat())
                .valueChange { element ->
                    val item = element.value!!
                    item.amount = item.element.edtValue
                    changeTotalMoney(form, prList)
                }
                .setTitle(it.typeName)
                .addRule(
                    CostSettlementRangeRule(
                        0f,
                        form.context.getString(R.string.rule_cost_money)
                    )
                )
            // Rows with status 1 or a non-null relateId are added disabled.
            list.add(costSettlementElement.disable(it.status == 1 || it.relateId != null))
        }

        list.add(Header.blank())

        //总额
        val totalAmount =
            TextCharSequenceElement
                .createInstance(ELEMENT_TOTAL_AMOUNT)
                .setValue(
                    ViewUtils.fromHtml(
                        StringBuilder()
                            .append(NumberUtils.formatNum(planPayment - realPaymentEnd))
                            .append(
                                "<font color='#D72D3C'><small>" +
                                        "  *该笔为${if (planPayment - realPaymentEnd > 0) "收款" else "付款"}总额" +
                                        "</small></font>"
                            )
                            .toString()
                    )
                )
                .valueChange { whetherShowMoreInfo(form, it) }
                .setTitle("总额(元)")
        list.add(totalAmount)

        //支付时间
        val payTime = TimePickerElement
            .createFormatInstance(ELEMENT_PAYDATE, "yyyy-MM-dd HH:mm")
            .setTimePickerBuilderOptionsListener {
                it
                    .setType(booleanArrayOf(true, true, true, true, true, false))
                    .setRangDate(null, null)
                    .setTitleText("实际支付时间")
            }
            .setTitle("实际支付时间")
        list.add(payTime)

        //收款方式
        val receTypes = UserManager.receTypeList(billData.billType == 5)
        val defaultReceType = UserManager.getDefaultReceType(billData.billType == 5)

        val receType = PickerElement.createInstance(ELEMENT_RECETYPE)
            .setOptions(receTypes)
            .setOptionToString { it.description }
            .setValue(defaultReceType ?: if (receTypes.size != 0) receTypes[0] else null)
            .setTitle("支付方式")
            .setValueToServer { hashMapOf<String, Any?>(Pair(it.tag, it.value?.iD)) }
        list.add(receType)

        val signUserId =
            PickerElement.createInstance(ELEMENT_APPLYUSERID)
                .setOptions(UserManager.getInstance().employees)
                .setOptionToString { it.firstName }
                .setValue(UserManager.getInstance().defaultEmployee)
                .setNoValueDisplayText("请选择")
                .setTitle("经办人")
                .setValueToServer { hashMapOf<String, Any?>(Pair(it.tag, it.value?.employeeId)) }
        list.add(signUserId)

        //上传图片
        val imageSelector =
            ImageSelectorElement.createElement(ELEMENT_PROOFIMAGES, 0)
                .setTitle("凭证")
        list.add(imageSelector)

        //备注
        val description =
            TextAreaElement.createInstance(ELEMENT_DESCRIPTION)
                .setHint("备注(选填)")
        list.add(description)

        // The elements must be in the form before whetherShowMoreInfo runs, since it finds each
        // field by tag and silently skips any it cannot find.
        form.replaceElements(list)
        whetherShowMoreInfo(form, totalAmount)
    }

    /**
     * 判断是否显示支付时间、收款方式等信息
     */
    private fun whetherShowMoreInfo(form: Form, totalAmountElement: Element<CharSequence>) {
        // Compares the first four characters of the displayed total with "0.00": a total shown as
        // "0.00  *…" hides the payment fields, while "120.00  *…" shows them.
        val isHidden =
            totalAmountElement.value?.subSequence(0, 4).toString() == "0.00"

        // Each field is flagged first and then evaluateHidden applies the flag; the five fields
        // are handled the same way.
        val payTime = form.getElementByTag(ELEMENT_PAYDATE)?.hidden(isHidden)
        payTime?.evaluateHidden()

        val recetype = form.getElementByTag(ELEMENT_RECETYPE)?.hidden(isHidden)
        recetype?.evaluateHidden()

        val applyUserId = form.getElementByTag(ELEMENT_APPLYUSERID)?.hidden(isHidden)
        applyUserId?.evaluateHidden()

        val imageSelector = form.getElementByTag(ELEMENT_PROOFIMAGES)?.hidden(isHidden)
        imageSelector?.evaluateHidden()

        val description = form.getElementByTag(ELEMENT_DESCRIPTION)?.hidden(isHidden)
        description?.evaluateHidden()
    }

    private var accountInfoDialog: MaterialDialog? = null
    private fun showDialogAccountInfo(
        context: Context,
        billData: PaymentRefundResponse
    ) {
        // A null or empty payee, account number or bank name is shown as "未填写".
        val payee = if (!billData.payee.isNullOrEmpty()) billData.payee else "未填写"
        val accountNo = if (!billData.accountNo.isNullOrEmpty()) billData.accountNo else "未填写"
        // The bank name comes from the local LitePal table, taking the first BankData row whose
        // bankId matches.
        val bankData = LitePal.where("bankId = ?", billData.bankId.toString()).findFirst(BankData::class.java)
        val bankName = if (bankData?.name.isNullOrEmpty()) "未填写" else bankData?.name

        val message = "收款人: $payee" + "\n收款账号: $accountNo" + "\n银行: $bankName"

        val dialog = accountInfoDialog
        // If this dialog is already on screen, repeated taps return here instead of stacking a
        // second one.
        if (dialog != null && dialog.isShowing) return

        accountInfoDialog =
            MaterialDialog.Builder(context)
                .title("支付账户信息")
                .content(message)
                .positiveText("确定")
                .show()
    }

    private var delItemDialog: IOSDialog? = null
    private fun delItem(
        form: Form,
        prList: MutableList<PaymentRefundResponse.PrListBean>,
        bean: PaymentRefundResponse.PrListBean
    ) {
        // Same guard as the account dialog: only one delete confirmation at a time.
        if (delItemDialog != null && delItemDialog!!.isShowing) return

        delItemDialog = IOSDialog.Builder(form.context)
            .setTitle("是否要删除该费用项")
            .setNegativeText("取消")
            .setPositiveText("确定")
            .settNegativeColor(R.color.darkGrayColor)
            .setPositiveColor(R.color.themeColor)
            .setOnNegativeClickListener { _, dialog -> dialog.dismiss() }
            .setOnPositiveClickListener { _, dialog ->
                dialog.dismiss()
                // The row element is removed from the form first, then the bean from prList, so
                // the total below is summed without it.
                val element = form.getElementByTag("${bean.id}_dispose")
                (element as CostSettlementElement).also {
                    form.deleteFormElement(it)
                }
                // indexOf returns -1 when the bean is no longer in the list, and then nothing is
                // removed and no event is sent.
                prList.indexOf(bean).takeIf { index -> index != -1 }?.also { index ->
                    prList.removeAt(index)
                    //通知该费用项已删除
                    if (bean.localTypeId != 2)
                        Bus.send(BillRefundDelItemIdEvent(bean.id))
                }
                changeTotalMoney(form, prList)
            }.show()
    }

    private var titlePickerDialog: MaterialDialog? = null
    private fun showTitlePicker(
        form: Form,
        prList: MutableList<PaymentRefundResponse.PrListBean>,
        bean: PaymentRefundResponse.PrListBean
    ) {
        if (titlePickerDialog != null && titlePickerDialog!!.isShowing) return

        // Dialog positions match indexes into titles, because the string list is built from titles
        // in the same order.
        val titles = UserManager.getBillCostList()
        val list = ArrayList<String>()
        titles.forEach {
            list.add(it.description)
        }

        titlePickerDialog = MaterialDialog.Builder(form.context)
            .title("类别")
            .items(list)
            .itemsCallback { dialog, _, position, _ ->
                dialog.dismiss()
                val element = form.getElementByTag("${bean.id}_dispose")
                (element as CostSettlementElement).also { obj ->
                    obj.setTitle(titles[position].description)
                    obj.reload()
                    // Both the bean and the row's item get the new typeId; shareFlag is set again
                    // from the new type.
                    bean.typeId = titles[position].iD
                    bean.shareFlag = shareFlag(bean.typeId)
                    obj.item.typeId = titles[position].iD
                }
                // The amounts are unchanged here, yet the total text is rebuilt from the current
                // rows.
                changeTotalMoney(form, prList)
            }.build().apply {
                // The dialog is built without showing so its list can be decorated first; it is
                // shown just below.
                this.recyclerView.addItemDecoration(ElementDecoration())
            }

        // The stored field is shown, so the isShowing guard above sees it on the next tap.
        titlePickerDialog!!.show()
    }

    private var inoutCostPickerDialog: MaterialDialog? = null
    private fun showMidPicker(
        form: Form,
        prList: MutableList<PaymentRefundResponse.PrListBean>,
        bean: PaymentRefundResponse.PrListBean
    ) {
        if (inoutCostPickerDialog != null && inoutCostPickerDialog!!.isShowing) return

        // The row is looked up before the dialog opens, so the callback and the preselected index
        // use the same element.
        val element = form.getElementByTag("${bean.id}_dispose") as CostSettlementElement

        val midPickerData =
            listOf(
                form.context.getString(R.string.pay_in), form.context.getString(R.string.pay_out)
            )
        inoutCostPickerDialog =
            MaterialDialog.Builder(form.context)
                .title("收支类型")
                .items(midPickerData)
                .itemsCallbackSingleChoice(
                    midPickerData.indexOf(element.midText)
                ) { dialog, itemView, which, text ->
                    element.setMidText(midPickerData[which])
                    // Entry 0 sets hasPay to 1 with the add icon and entry 1 sets it to 2 with the
                    // reduce icon; the bean is updated too, because changeTotalMoney reads the
                    // sign from the bean.
                    when (which) {
                        0 -> {
                            element.setValueImgId(R.drawable.money_add)
                            element.setValue(element.value)
                            element.item.hasPay = 1
                            bean.hasPay = 1
                        }
                        1 -> {
                            element.setValueImgId(R.drawable.money_reduce)
                            element.setValue(element.value)
                            element.item.hasPay = 2
                            bean.hasPay = 2
                        }
                    }
                    element.reload()
                    changeTotalMoney(form, prList)
                    dialog.dismiss()
                    // Returning true accepts the choice in the single-choice callback.
                    true
                }
                .build()
                .also { dialog ->
                    dialog?.run {
                        recyclerView.addItemDecoration(ElementDecoration())
                        show()
                    }
                }
    }

    /**
     * 根据数据刷新总额
     */
    private fun changeTotalMoney(
        form: Form,
        prList: MutableList<PaymentRefundResponse.PrListBean>
    ) {
        // Sums each row's edtValue with a sign from its bean: hasPay 1 adds and any other value
        // subtracts, so 300 in and 100 out give 200.0. Beans whose row is not found are skipped,
        // and an empty list gives 0.
        var totalAmount = 0f
        prList.forEach {
            val element = form.getElementByTag("${it.id}_dispose")
            (element as CostSettlementElement?)?.also { originCostSettlementElement ->
                val money = originCostSettlementElement.edtValue
                if (it.hasPay == 1)
                    totalAmount += money
                else
                    totalAmount -= money
            }
        }
        //计算后更新总额
        (form.getElementByTag(ELEMENT_TOTAL_AMOUNT) as TextCharSequenceElement?)?.also {
            // Rebuilds the same number-plus-note text that create uses, now from this Float sum.
            it.setValue(
                ViewUtils.fromHtml(
                    StringBuilder()
                        .append(NumberUtils.formatNum(totalAmount))
                        .append(
                            "<font color='#D72D3C'><small>" +
                                    "  *该笔为${if (totalAmount > 0) "收款" else "付款"}总额" +
                                    "</small></font>"
                        )
                        .toString()
                )
            )
        }
    }

    /**
     * 通过费用类别 是否默认分摊判断后的标记
     * @param typeId Int
     * @return Int
     */
    private fun shareFlag(typeId: Int): Int {
        // Returns 1 only when the user's preference lists typeId in shareFeeType; a null anywhere
        // along the chain gives 0.
        return if (UserManager.getInstance().preference?.comm?.shareFeeType?.contains(typeId) == true) 1 else 0
    }

    /**
     * Call this when the screen goes away, so that no dialog built on its context stays open or
     * held.
     */
    fun onDestroy() {
        accountInfoDialog?.dismiss()
        titlePickerDialog?.dismiss()
        inoutCostPickerDialog?.dismiss()
        delItemDialog?.dismiss()
        // With the fields cleared, the next dialog is built fresh on whatever context the form has
        // then.
        accountInfoDialog = null
        titlePickerDialog = null
        inoutCostPickerDialog = null
        delItemDialog = null
    }
}
