/*
 * Builds a read-only detail view of a direct trade item: ten disabled text rows, then a
 * confirmation-state row. The confirmation-state row is rendered from HTML, and tapping it opens a
 * confirm dialog. All rows replace the form's current elements in a single call. Confirming runs
 * ConfirmReceiveCallback, which calls create again with the same form and item to redraw the
 * screen.
 */
package com.brarato.ui.form.create

import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.base.utils.ViewUtils
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextCharSequenceElement
import com.brarato.form.model.TextElement
import com.brarato.modules.wallet.service.enity.response.DirectTradeItem

class DirectTradeDetailForm {
    companion object {
        fun create(form: Form, item: DirectTradeItem) {
            // Element<out Any> lets rows with different value types share one list.
            val elements = mutableListOf<Element<out Any>>()
            // A tradeItemType of 1 shows the rent-bill label. Any other value, including an
            // unexpected code, shows the meter top-up label.
            elements.add(
                //类型
                TextElement.disable(
                    "类型",
                    if (item.tradeItemType == 1) "租金账单" else "仪表充值"
                )
            )
            elements.add(
                //租客
                TextElement.disable(
                    "租客",
                    item.getFirstName()
                )
            )
            elements.add(
                //地址
                TextElement.disable(
                    "地址",
                    item.getAddressFull()
                )
            )
            // The amount rows only append the yuan suffix to the string the getter returns; no
            // number formatting happens here.
            elements.add(
                //金额
                TextElement.disable(
                    "订单金额",
                    "${item.getOrderAmount()}元"
                )
            )
            elements.add(
                //手续费
                TextElement.disable(
                    "手续费",
                    "${item.getFee()}元"
                )
            )
            elements.add(
                //实收金额
                TextElement.disable(
                    "实收金额",
                    "${item.getReceiveAmount()}元"
                )
            )
            elements.add(
                //付款时间
                TextElement.disable(
                    "付款时间",
                    item.getPayTimeStr()
                )
            )
            elements.add(
                //支付方式
                TextElement.disable(
                    "支付方式",
                    item.getPaySubChannelStr()
                )
            )
            elements.add(
                //打款时间
                TextElement.disable(
                    "打款时间",
                    item.getSettlementTimeStr()
                )
            )
            elements.add(
                //打款状态
                TextElement.disable(
                    "打款状态",
                    item.getStatusStr()
                )
            )
            // Confirm state 1 makes the text red (#D72D3C) and every other state makes it grey
            // (#888888). The closing quote and the > of the font tag belong to each branch, so
            // editing one branch alone can break the markup.
            val text =
                "<font color=${if (item.getConfirmState() == 1) "'#D72D3C'>" else "'#888888'>"}${item.getConfirmStateStr()}</font>"
            // The click handler does not look at the confirm state, so every tap opens the dialog.
            elements.add(
                //核销状态
                TextCharSequenceElement.createInstance(null)
                    .setTitle("核销状态")
                    .setValue(
                        ViewUtils.fromHtml(text)
                    )
                    .onClick {
                        //确认收款对话框
                        MaterialDialog.Builder(form.context)
                            .content("确认已收款?")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(ConfirmReceiveCallback(form, item))
                            .show()
                    }
            )
            // replaceElements swaps in the whole list, and this is also how the refresh after
            // confirmation redraws the screen.
            form.replaceElements(elements)
        }
    }
}
