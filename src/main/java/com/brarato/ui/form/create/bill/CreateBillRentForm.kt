/*
 * Builds the move-out settlement form for a rent record and installs it with one replaceElements
 * call at the end of create. The amount removed and the amount added are shown with signs, and
 * their difference is stored as a string under ELEMENT_TOTAL_AMOUNT. The pay-option labels, the
 * hideBank and hideProof conditions, and the pay-option change handler all read that total back by
 * tag, so its tag and its string format bind them together. Changing the move-out date posts
 * RentInfoGetEvent on Bus, so the form can be rebuilt with new amounts.
 */
package com.brarato.ui.form.create.bill

import android.widget.Toast
import com.brarato.base.utils.Bus
import com.brarato.base.utils.NumberUtils
import com.brarato.common.UserManager
import com.brarato.ext.format
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.DateAndTimePickerElement
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextPickerElement
import com.brarato.form.model.helpers.Condition
import com.brarato.form.model.helpers.Convert
import com.brarato.modules.billcenter.constant.RentFromWhereEnum
import com.brarato.service.entity.event.RentInfoGetEvent
import com.brarato.service.entity.response.RentResponse
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.form.CustomTextElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.TitleElement
import com.brarato.ui.form.customElement.CustomerPickerElement
import java.math.BigDecimal
import java.util.Date
import kotlin.math.abs

object CreateBillRentForm {

    const val ELEMENT_TOTAL_IN = "IN_TOTAL"
    const val ELEMENT_TOTAL_OUT = "OUT_TOTAL"
    const val ELEMENT_TOTAL_AMOUNT = "total_amount"
    private const val ELEMENT_IFNOWPAY = "ifNowPay"
    private const val ELEMENT_PAY_DATE = "payDate"
    private const val ELEMENT_RECE_TYPE = "receType"
    private const val ELEMENT_RENT_END = "rentEnd"
    private const val ELEMENT_EMPLOYEE = "applyUserId"
    private const val ELEMENT_PROOFIMAGES = "proofImages"
    private const val ELEMENT_INCOME_NAME = "payee"
    private const val ELEMENT_INCOME_ACCOUNT = "accountNo"
    private const val ELEMENT_BANK_SUB = "bankSub"
    private const val ELEMENT_DESCRIPTION = "description"


    /**
     * Rebuilds the whole element list on every call, so any earlier values typed into the form are
     * dropped when replaceElements runs.
     */
    fun create(
        form: Form,
        detail: RentResponse,
        amountIn: Double,
        amountOut: Double,
        paymentType: RentFromWhereEnum
    ) {
        // Either flag locks the rent type picker below, so its value cannot be edited.
        val isCheck = paymentType == RentFromWhereEnum.CHECK
        val isPlannedCheckout = detail.rentConType == 15

        val billType = detail.billType
        val rentConType = detail.rentConType

        //预约或者立即
        val eifNowPays = ContractPermission.payNowOrBookPayPermission(billType)
        val elements = mutableListOf<Element<*>>()
        elements += DividerElement.gap()
        elements += TitleElement("退租信息")
        elements += CustomerPickerElement.createRentConType().apply {
            setValue(
                when {
                    rentConType == 0 -> 1
                    paymentType == RentFromWhereEnum.RENT_CHECK -> 1 //租检录入
                    else -> rentConType
                }
            )
            disable(isCheck || isPlannedCheckout)
        }
        // The decorate flag is added only for RENT_CHECK entries whose billType is 1.
        if (paymentType == RentFromWhereEnum.RENT_CHECK && billType == 1) {
            elements += CustomerPickerElement.createDecorateFlag().apply { setValue(detail.decorateFlag) }
        }
        elements += DatePickerElement.createInstance(ELEMENT_RENT_END).apply {
            // Parsed with the same yyyy-MM-dd pattern that the change handler formats with, so the
            // date round-trips unchanged.
            setValue(detail.rentEnd?.toDate("yyyy-MM-dd"))
            valueChange {
                it.value?.let {
                    //退租时间变化，通知重新获取退租信息
                    Bus.send(RentInfoGetEvent(it.format("yyyy-MM-dd")))
                }
            }
            // Once an unrentId exists the date is fixed, so no refetch event can fire.
            disable(detail.unrentId != null)
            setDecoration(false)
            setTitle("实际退租时间")
        }

        elements += DividerElement.gap()


        val receName = if (detail.billType == 1) "应退租客金额" else "业主扣除公寓金额"
        elements += TextPickerElement.createInstance(ELEMENT_TOTAL_OUT).apply {
            setTitle(receName)
            // The signs are for display only; the total below is computed from the raw doubles.
            setValue("-" + NumberUtils.formatNum(amountOut))
            onClick {
                Toast.makeText(it.form.context, receName, Toast.LENGTH_SHORT).show()
            }
        }

        val payName = if (detail.billType == 1) "扣除租客金额" else "业主应退公寓金额"

        elements += TextPickerElement.createInstance(ELEMENT_TOTAL_IN).apply {
            setTitle(payName)
            setValue("+" + NumberUtils.formatNum(amountIn))
            onClick {
                Toast.makeText(it.form.context, payName, Toast.LENGTH_SHORT).show()
            }
        }

        val unit = if (detail.billType == 1) "向租客" else "向业主"

        // Subtracting through BigDecimal built from strings avoids binary noise. As doubles, 0.3 -
        // 0.1 gives 0.19999999999999998, while this path gives 0.2.
        val total = BigDecimal(amountIn.toString())
            .subtract(BigDecimal(amountOut.toString()))
            .toDouble()
        elements += CustomTextElement.createInstance(ELEMENT_TOTAL_AMOUNT).apply {
            // The wording depends on the sign of the raw double difference, and the amount shown
            // is its absolute value. In 100 and out 250 gives -150.0, shown as a payment of
            // ¥150.0. A zero total also uses the payment wording.
            setSubTitle(
                "(${unit + if (amountIn - amountOut > 0) "收取" else "支付"} ¥${abs(total)})"
            )
            setValue(total.toString())
            setTitle("总计")
            setDecoration(false)
            disable(true)
        }
        elements += DividerElement.gap()

        if (eifNowPays.isNotEmpty()) {
            elements += PickerElement.createInstance<Int>(ELEMENT_IFNOWPAY)
                .apply {
                    setOptions(eifNowPays)
                    // Option 1 gets a "now" label and any other option a "scheduled" one. Collect
                    // or pay wording follows whether the stored total is positive.
                    setOptionToString(Convert {
                        val totalFee = form.getElementByTag(ELEMENT_TOTAL_AMOUNT)?.value as? String
                        val amount = totalFee?.toDouble() ?: 0.0
                        when (it) {
                            1 -> {
                                if (amount > 0) "现在收款" else "现在付款"
                            }

                            else -> {
                                if (amount > 0) "预约收款" else "预约付款"
                            }
                        }
                    })
                    // Option 2 switches the pay-date title to the scheduled one. Proof images are
                    // shown only for option 1.
                    valueChange {
                        val payDate = form.getElementByTag(ELEMENT_PAY_DATE)
                        payDate?.setTitle(
                            if (it.value == 2) "预约支付时间" else "实际支付时间"
                        )?.reload()
                        form.getElementByTag(ELEMENT_PROOFIMAGES)
                            ?.hidden(it.value != 1)
                            ?.evaluateHidden()
                    }
                    // Defaults to the first permitted option, and the pay-date title below copies
                    // the handler's rule for this initial value.
                    setValue(eifNowPays[0])
                    setTitle("结算时间")
                }
        }
        elements += DateAndTimePickerElement.newInstance(ELEMENT_PAY_DATE)
            .apply {
                setValue(Date())
                setTitle(if (eifNowPays.isNotEmpty() && eifNowPays[0] == 2) "预约支付时间" else "实际支付时间")
            }

        elements += CustomerPickerElement.createReceType(
            UserManager.receTypeList(detail.billType == 5)
        )
        elements += CustomerPickerElement.createApplyUserId().apply { setDecoration(false) }
        elements += DividerElement.gap()

        // The bank section appears only when money is collected, meaning the total is above 0. It
        // is checked again whenever the pay option or the total changes.
        elements += hideBank(TitleElement("收款账户信息"))
        elements += hideBank(EditElement.eText(ELEMENT_INCOME_NAME).apply {
            setHint("选填")
            setTitle("收款人")
        })
        elements += hideBank(EditElement.eText(ELEMENT_INCOME_ACCOUNT).apply {
            setHint("选填")
            setTitle("收款账户")
        })
        elements += hideBank(CustomerPickerElement.createBankId())
        elements += hideBank(EditElement.eText(ELEMENT_BANK_SUB).apply {
            setHint("选填")
            setTitle("支行")
            setDecoration(false)
        })
        elements += hideBank(DividerElement.gap())

        elements += hideProof(TitleElement("已结账凭证"))
        elements += hideProof(
            ImageSelectorElement.createElement(
                ELEMENT_PROOFIMAGES,
                0
            ).apply { setTitle("凭证") }).setDecoration(false)

        elements += hideProof(DividerElement.gap())
        elements += TextAreaElement.createInstance(ELEMENT_DESCRIPTION).apply {
            setHint("退租或支付等相关信息可以在这里备注哦~")
            setTitle("备注")
            setDecoration(false)
        }
        elements += DividerElement.bottom()
        form.replaceElements(elements)
    }

    /**
     * Hides the element when the total is positive and option 2 is chosen, that is a scheduled
     * collection. A total of 150 with option 2 hides it, while -150 leaves it visible under this
     * condition.
     */
    private fun hideProof(element: Element<*>): Element<*> {
        element.hidden(Condition {
            val totalFee = it.getElementByTag(ELEMENT_TOTAL_AMOUNT)?.value as? String
            totalFee?.toDouble() ?: 0.0 > 0 && it.getElementValueByTag<Int>(ELEMENT_IFNOWPAY) == 2
        }, ELEMENT_IFNOWPAY, ELEMENT_TOTAL_AMOUNT)
        return element
    }

    /**
     * A missing or null total counts as 0, so the bank fields stay hidden.
     */
    private fun hideBank(element: Element<*>): Element<*> {
        element.hidden(Condition {
            val totalFee = it.getElementByTag(ELEMENT_TOTAL_AMOUNT)?.value as? String
            totalFee?.toDouble() ?: 0.0 <= 0
        }, ELEMENT_IFNOWPAY, ELEMENT_TOTAL_AMOUNT)
        return element
    }
}
