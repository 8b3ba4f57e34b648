/*
 * Builds the form for settling a bill's outstanding records. It has an optional payee-account row,
 * one amount row per record and one balance-handling row per record. Each balance row appears only
 * when the amount entered for that record is below what is outstanding. A running total follows,
 * then fields for pay date, method, handler, proof images and remarks. Each amount edit recomputes
 * the total and the matching balance row by looking elements up by tag, so the tags built here and
 * in the helpers must match. The shared instance keeps the account dialog between calls until
 * onDestroy dismisses it.
 */
package com.brarato.ui.form.create.bill

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.base.utils.NumberUtils
import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.form.model.CommonHeader
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.form.rule.Rule
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.RecordListBean
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.Employee
import com.brarato.ui.form.EditThreeElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.ReceiveElement
import com.brarato.ui.form.TextThreeElement
import com.brarato.ui.form.TimePickerElement

import java.math.BigDecimal

import kotlin.LazyThreadSafetyMode

import org.litepal.LitePal

class CreateBillReceivablesForm private constructor() {

    /**
     * Kept so that a second tap while the dialog is showing does not open another one.
     */
    private var accountInfoDialog: MaterialDialog? = null

    companion object {
        /**
         * Tags for finding elements later through getElementByTag. The picker server converters
         * also use the element's tag as the map key.
         */
        const val ELEMENT_DEAL_TITLE = "deal_title"
        const val ELEMENT_PAYDATE = "payDate"
        const val ELEMENT_RECETYPE = "receType"
        const val ELEMENT_APPLYUSERID = "applyUserId"
        const val ELEMENT_DESCRIPTION = "description"
        const val ELEMENT_DISPOSE_TITLE = "disposeTitle"

        /**
         * One shared instance, so accountInfoDialog carries over between create calls until
         * onDestroy dismisses and drops it.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CreateBillReceivablesForm()
        }
    }

    fun create(form: Form, response: PaymentInfoResponse) {
        // A missing record list is treated as empty. No amount or balance rows are added, and both
        // totals are computed from zero.
        val recordList = response.recordList ?: arrayListOf()
        // True when records mix hasPay values, for example one record with 1 and one with 0. In
        // that case every amount row is disabled and keeps its full outstanding amount.
        val isMultiService = recordList
            .map { it.hasPay }
            .distinct()
            .count() > 1

        val elements = mutableListOf<Element<out Any>>()

        //添加账户信息
        if (response.hasPay != 1) {
            // The payee account row is added only when the response's hasPay is not 1.
            elements.add(Header.blank())
            elements.add(
                TextElement.createInstance<String>(null)
                    .setTitle("支付账户信息")
                    .setValue("查阅 >")
                    .onClick {
                        showDialogAccountInfo(form.context, response)
                    }
            )
        }
        elements.add(
            CommonHeader.instance("费用明细")
        )

        elements.add(
            TextThreeElement()
                .setMidText("待处理")
                .setTitle("类型")
                .setValue("本次支付")
        )
        recordList.forEach { record ->
            val wait = NumberUtils.formatNum(record.leftPayment)
            // The tag is the bare record id, which nowMoneyCount and showOrHide read. hasPay 1
            // shows a plus sign and the add icon; any other value shows a minus sign and the
            // reduce icon. The field starts at the full outstanding amount.
            elements.add(
                EditThreeElement.eFloat(record.id.toString())
                    .setValueImgId(if (record.hasPay == 1) R.drawable.money_add else R.drawable.money_reduce)
                    .setMidText("${if (record.hasPay == 1) '+' else '-'}${wait}")
                    .setValue(record.leftPayment)
                    .disable(isMultiService)
                    .addRule(
                        Rule.maxFloat(
                            limit = record.leftPayment,
                            errContent = "实际支付金额必须小于等于待处理金额", includeZero = false
                        )
                    )
                    .valueChange {
                        /**
                         * Only a non-null value triggers updates. Clearing the field leaves the
                         * total and the balance row unchanged.
                         */
                        it.value?.let { value ->
                            (form.getElementByTag(ELEMENT_DEAL_TITLE) as TextElement<String>?)?.apply {
                                // The total is recomputed from the current values of all amount
                                // rows, not just this one.
                                setValue(nowMoneyCount(form, recordList))
                            }
                            (form.getElementByTag("${record.id}_dispose") as ReceiveElement?)?.apply {
                                // Both amounts are rounded to two places before subtracting. For
                                // example, outstanding 120 and entered 80.5 give 39.5 as this
                                // record's remaining balance.
                                val calc = BigDecimal(record.leftPayment.toDouble()).setScale(
                                    2,
                                    BigDecimal.ROUND_HALF_UP
                                ).subtract(
                                    BigDecimal(value.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP)
                                ).toDouble()
                                this.setMid(calc)
                            }
                        }
                    }
                    .setTitle(record.typeName)
            )
        }
        //余额处理
        elements.add(
            CommonHeader.instance("余额处理")
                .hidden({ f: Form ->
                    recordList.all { showOrHide(f, it.leftPayment.toDouble(), it.id.toString()) }
                }, ids = recordList.map { it.id.toString() })
        )
        // This title row and the header above it hide only when every record's balance row would
        // hide, that is, when no entered amount falls short. The ids list names the amount-row
        // tags that the condition reads.
        elements.add(
            TextThreeElement(ELEMENT_DISPOSE_TITLE)
                .setMidText("余额(元)")
                .setTitle("类型")
                .setValue("余额处理")
                .hidden({ f: Form ->
                    recordList.all { showOrHide(f, it.leftPayment.toDouble(), it.id.toString()) }
                }, ids = recordList.map { it.id.toString() })
        )
        // Balance rows are tagged "<id>_dispose" to match the lookup in the value-change handler.
        // Each starts at the full outstanding amount, and cashBalance is true when hasPay is 1.
        recordList.forEach { record ->
            elements.add(
                ReceiveElement.createInstance(
                    "${record.id}_dispose",
                    record.id,
                    money = record.leftPayment.toDouble(),
                    isOut = response.paymentType,
                    cashBalance = record.hasPay == 1
                )
                    .setTitle(record.typeName)
                    .hidden(
                        { form: Form ->
                            showOrHide(form, record.leftPayment.toDouble(), record.id.toString())
                        },
                        record.id.toString()
                    )
            )
        }
        //计算单元
        elements.add(Header.blank())
        // The initial total uses the outstanding amounts directly, because the amount fields start
        // at those values. Later edits overwrite it through nowMoneyCount.
        elements.add(
            TextElement.createInstance<String>(ELEMENT_DEAL_TITLE)
                .disable(true)
                .setValue(nowMoneyCountBase(recordList))
                .setTitle("本次处理(元)")
        )

        //支付时间
        elements.add(
            TimePickerElement.createInstance(ELEMENT_PAYDATE)
                .setTitle("支付时间")
        )
        //支付方式
        val options = UserManager.receTypeList(response.billType == 5)
        // options[0] is read without a size check, so receTypeList must return at least one entry.
        // A billType of 5 is passed to it as true.
        elements.add(
            PickerElement.createInstance<IdentifiableModel>(ELEMENT_RECETYPE)
                .setOptions(options)
                .setOptionToString(ReceTypeOptionText)
                .setValue(options[0])
                .setTitle("支付方式")
                .setValueToServer(ReceTypeServerValue)
        )

        //经办人
        val employees = UserManager.getInstance().getEmployees()
        // The picker starts on the default employee and shows the placeholder text when there is
        // no value. EmployeeServerValue sends the employee's id under this tag.
        elements.add(
            PickerElement.createInstance<Employee>(ELEMENT_APPLYUSERID)
                .setOptions(employees)
                .setOptionToString(EmployeeName)
                .setValue(UserManager.getInstance().defaultEmployee)
                .setNoValueDisplayText("请选择")
                .setTitle("经办人")
                .setValueToServer(EmployeeServerValue)
        )
        //凭证图片
        elements.add(
            ImageSelectorElement
                .createElement("proofImages", maxSize = 0)
                .setTitle("凭证")
        )
        elements.add(Header.blank())
        //备注
        elements.add(
            TextAreaElement.createInstance<String>(ELEMENT_DESCRIPTION)
                .setHint("备注(选填)")
        )
        // Replacing the whole list means a repeated create rebuilds the screen from scratch.
        form.replaceElements(elements)
    }

    /**
     * Builds the dialog text from the payee, the account number and a bank name looked up in the
     * local BankData table by bankId. Any null or empty part is shown as a placeholder.
     */
    private fun showDialogAccountInfo(context: Context, info: PaymentInfoResponse) {
        val name = info.payee
        val accountNo = info.accountNo
        val bankId = info.bankId

        fun getNullStr(input: String?): String = let {
            if (input.isNullOrEmpty()) "未填写" else input
        }
        val bankName: String? = let {
            LitePal.where("bankId = ?", bankId.toString()).findFirst(BankData::class.java)?.name
        }
        val content = let {
            """
                收款人: ${getNullStr(name)}
                收款账号: ${getNullStr(accountNo)}
                银行: ${getNullStr(bankName)}
            """.trimIndent()
        }
        // This check comes after the bank lookup, so the query still runs on a repeated tap.
        if (accountInfoDialog?.isShowing == true) return
        accountInfoDialog = MaterialDialog.Builder(context)
            .title("支付账户信息")
            .content(content)
            .positiveText("确定")
            .show()
    }

    /**
     * Computes a signed sum of the entered amounts: hasPay 1 adds and any other value subtracts.
     * For example, 100 with hasPay 1 and 30 with hasPay 0 give 70. Rows that are missing or empty
     * are skipped.
     */
    private fun nowMoneyCount(form: Form, recordListBeans: List<RecordListBean>): String {
        var count = 0F
        recordListBeans.forEach {
            (form.getElementByTag(it.id.toString()) as EditThreeElement<*>?)?.run {
                val value = getValue() as Float?
                value?.run {
                    when (it.hasPay) {
                        1 -> count += this
                        else -> count -= this
                    }
                }
            }
        }
        return NumberUtils.formatNum(count)
    }

    /**
     * Uses the same signed sum as nowMoneyCount, but over the outstanding amounts instead of the
     * field values.
     */
    private fun nowMoneyCountBase(recordListBeans: List<RecordListBean>): String {
        var count = 0F
        recordListBeans.forEach {
            when (it.hasPay) {
                1 -> count += it.leftPayment
                else -> count -= it.leftPayment
            }
        }
        return NumberUtils.formatNum(count)
    }

    /**
     * Dismisses and drops the dialog. Without this, the shared instance keeps the dialog and its
     * context after the screen is gone.
     */
    fun onDestroy() {
        accountInfoDialog?.dismiss()
        accountInfoDialog = null
    }

    // Hidden unless the entered amount leaves part of the outstanding payment
    private fun showOrHide(f: Form, leftPayment: Double, tag: String): Boolean {
        // The row starts hidden and stays hidden when the amount row is missing or empty. For
        // example, outstanding 50 with 50 entered gives 0 and stays hidden, while 20 entered gives
        // 30 and shows the row. Going through toString keeps a Float such as 0.1f as 0.1 instead
        // of its binary expansion.
        var hidden = true
        ((f.getElementByTag(tag) as EditThreeElement<*>?)?.getValue() as Float?)
            ?.let { entered ->
                if (BigDecimal(leftPayment.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .subtract(BigDecimal(entered.toString()).setScale(2, BigDecimal.ROUND_HALF_UP))
                        .toDouble() > 0.0
                ) {
                    hidden = false
                }
            }
        return hidden
    }
}
