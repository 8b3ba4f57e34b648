/*
 * Binds one renter-contract row: a status badge coloured by conType, the address, tenant name and
 * rent period, and a strip of pending-action labels. Five flags are derived from the item; each
 * shows or hides its own label, and the strip is visible when any of them is true. After binding,
 * setTheme colours the invite button from canSendMsg and fades four label backgrounds. Drawables
 * load lazily from the adapter context on first use and are reused for all rows.
 */
package com.brarato.modules.contract.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.findColor
import com.brarato.ext.findDrawableAs
import com.brarato.ext.hasPermission
import com.brarato.ext.setBold
import com.brarato.modules.contract.service.entity.response.NewContractListResponse

class ContractAdapter : BaseQuickAdapter<NewContractListResponse, BaseViewHolder>(R.layout.item_contact_new) {
    /**
     * Same shape resource as shapeGreyDrawable but tinted with the theme's primary colour; the
     * invite button uses it while canSendMsg is not 1.
     */
    private val shapeThemeDrawable by lazy {
        mContext.findDrawableAs<GradientDrawable>(R.drawable.shape_contact_add).apply {
            this.setColor(ThemeCache.primary)
        }
    }
    private val shapeGreyDrawable by lazy {
        mContext.findDrawableAs<GradientDrawable>(R.drawable.shape_contact_add).apply {
            this.setColor(findColor(R.color.border_line))
        }
    }

    private val cornerDrawableGreen by lazy {
        mContext.findDrawableAs<GradientDrawable>(R.drawable.corner_green)
    }
    private val cornerDrawableYellow by lazy {
        mContext.findDrawableAs<GradientDrawable>(R.drawable.corner_yellow)
    }
    private val cornerDrawableTab by lazy {
        mContext.findDrawableAs<GradientDrawable>(R.drawable.corner_tab)
    }
    private val cornerDrawableAlert by lazy {
        mContext.findDrawableAs<GradientDrawable>(R.drawable.corner_alert)
    }

    override fun convert(helper: BaseViewHolder, item: NewContractListResponse) {
        // Example: conType 4 with restHour 5 makes invalid true, so the badge gets the alert
        // corner, ll_uncompleted and tv_invalid become visible and tv_invalid reads "5小时后失效".
        val unRent = item.passDate == 1 && item.conType == 1
        val invalid = item.conType == 4 && item.restHour > 0
        val unrentPay = item.conType == 3 && item.settleFlag == 1 && item.unrentStatus == 1
        val unbind = item.binding == 0 && item.aptBizType != 5 && item.contractType == 3
        // invite requires every unbind condition plus a conType of 1 or 2 and the FMCONRFIRM_I
        // permission, so it can only be true when unbind is also true.
        val invite = item.binding == 0 && item.aptBizType != 5 && item.contractType == 3 && (item.conType == 1 || item.conType == 2) && (hasPermission("FMCONRFIRM_I"))
        val notCanSendMsg = item.canSendMsg != 1
        with(helper) {
            with(itemView.findViewById<TextView>(R.id.tv_item_status)) {
                this.text = item.conTypeStatus
                this.background = when (item.conType) {
                    1 -> cornerDrawableGreen
                    2 -> cornerDrawableYellow
                    3 -> cornerDrawableTab
                    else -> cornerDrawableAlert
                }
            }
            // setGone shows the view when its condition is true and sets it GONE otherwise, so
            // each label depends only on its own flag.
            setGone(R.id.img_fish, item.channelType == 15 && item.aptBizType == 1)
                    .setGone(R.id.tv_contractType, item.contractType != 3 && item.channelType != 15 && item.aptBizType == 1)
                    .setText(R.id.tv_item_address, item.fullAddress)
                    .setText(R.id.tv_item_name, item.firstName)
                    .setText(R.id.tv_item_time, "${item.rentStart} 至 ${item.conRentEnd}")
                    .setGone(R.id.ll_uncompleted, unRent || invalid || unrentPay || unbind || invite)
                    .setGone(R.id.tv_invalid, invalid)
                    .setGone(R.id.tv_passDate, unRent)
                    .setGone(R.id.tv_unrent, unrentPay)
                    .setGone(R.id.tv_unbind, unbind)
                    .setGone(R.id.tv_invite, invite)
                    .setText(R.id.tv_invite, if (notCanSendMsg) "邀请绑定" else "已邀绑定")
                    .setText(R.id.tv_passDate, item.restRentDate)
                    .setText(R.id.tv_invalid, "${item.restHour}小时后失效")
                    .setOnClickListener(R.id.tv_invite, ConvertInviteClickListener(notCanSendMsg, item, this))
            with(itemView.findViewById<TextView>(R.id.tv_item_address)) {
                setBold(true)
            }
        }
        setTheme(helper, notCanSendMsg)
    }

    /**
     * 设置邀请按钮的颜色和背景，并淡化状态标签
     */
    private fun setTheme(helper: BaseViewHolder, notCanSendMsg: Boolean) {
        // When canSendMsg is not 1 the button gets dark text on the theme-coloured shape;
        // otherwise it gets tab-coloured text on the grey shape.
        helper.itemView.findViewById<TextView>(R.id.tv_invite)
                .setTextColor(findColor(if (notCanSendMsg) R.color.dark else R.color.tab))
        helper.itemView.findViewById<TextView>(R.id.tv_invite).background = if (notCanSendMsg) shapeThemeDrawable else shapeGreyDrawable
        setLabel(helper.itemView.findViewById(R.id.tv_invalid))
        setLabel(helper.itemView.findViewById(R.id.tv_passDate))
        setLabel(helper.itemView.findViewById(R.id.tv_unrent))
        setLabel(helper.itemView.findViewById(R.id.tv_unbind))
    }

    /**
     * mutate limits the alpha change to this view's drawable instead of every view that shares the
     * resource's state; 0.2f * 255 gives 51, about 20% opacity.
     */
    private fun setLabel(v: View) {
        (v.background.mutate()).alpha = (0.2f * 255).toInt()
    }
}
