/*
 * Lists three fixed payment channels and tracks the single selection in payType. convert compares
 * each row with payType, and both row clicks and setBankState change state and then call
 * notifyDataSetChanged so every row is redrawn.
 */
package com.brarato.modules.checkout_counter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R

class PayChannelAdapter :
    BaseQuickAdapter<PayChannel, BaseViewHolder>(R.layout.item_pay_channel) {
    private val disableTip = "转账凭证已提交，请勿重新支付!";
    private val bankTip = "需提交转账凭证，3个工作日内完成审核"

    /**
     * setBankState edits index 1, so the transfer entry with payType 3 must stay second.
     */
    private val payList = arrayListOf(
        PayChannel(
            "支付宝支付",
            1,
            R.drawable.ic_pay_alipay,
            "支付更安全"
        ),
        PayChannel(
            "对公转账",
            3,
            R.drawable.ic_pay_card,
            bankTip
        ),
        PayChannel(
            "找人付",
            2,
            R.drawable.ic_pay_friend,
            "分享支付码给TA"
        )
    )

    /**
     * Default 1 checks the first entry before any click.
     */
    var payType = 1

    init {
        setNewData(payList)
    }

    /**
     * @param disable 对公转账是否禁用
     */
    fun setBankState(disable: Boolean) {
        payList[1].bankDisable = disable
        // Enabling again brings back the transfer's own tip.
        payList[1].channelTip = if (disable) disableTip else bankTip
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: PayChannel) {
        // A row is checked when item.payType equals payType; the disabled background appears only
        // for payType 3 with bankDisable set.
        helper
            .setText(R.id.tv_channel_name, item.channelName)
            .setText(R.id.tv_channel_tip, item.channelTip)
            .setImageResource(R.id.img_channel, item.channelImageResource)
            .setChecked(R.id.checkbox_channel, item.payType == payType)
            .setBackgroundRes(
                R.id.checkbox_channel,
                if (item.payType == 3 && item.bankDisable) R.drawable.icon_choice_disable else R.drawable.checkbox_style
            )
            .setGone(R.id.tv_channel_recommend, helper.adapterPosition == 0)
        helper.itemView.setOnClickListener {
            // A disabled row ignores clicks and keeps the current selection; clicking any other
            // row selects it.
            if (!item.bankDisable) {
                payType = item.payType
                notifyDataSetChanged()
            }
        }
    }
}
