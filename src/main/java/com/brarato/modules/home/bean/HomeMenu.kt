/*
 * Lists the fixed home menu entries. Each entry pairs a display title and drawable resource with a
 * target address string, and it can carry an optional text mark.
 */
package com.brarato.modules.home.bean

import com.brarato.R
import com.brarato.ff.Page

/**
 * The mark field defaults to null. It is a var on an enum constant, so it is shared state for the
 * whole process, not state kept per screen.
 */
enum class HomeMenu(val title: String, val drawableRes:Int, val scheme:String, var mark: String? = null) {
    CONTRACT("租客合同", R.drawable.menu_contract, "yxr://brarato.com/ContractActivity"),
    RESERVE("预定", R.drawable.menu_reserve, "yxr://brarato.com/ReserveActivity"),
    /**
     * This entry takes its target from Page.Transaction.url rather than from a literal string.
     */
    BILLS("交易流水", R.drawable.menu_journal, Page.Transaction.url),
    HOUSES("房源线索", R.drawable.menu_house, "yxr://brarato.com/DevelopActivity?type=false"),
    TENANTS("客源线索", R.drawable.menu_customer, "yxr://brarato.com/DevelopActivity?type=true"),
    VACANT("空房快查", R.drawable.menu_vacant, "yxr://brarato.com/VacantRoomActivity"),
    ONLINE_SPREAD("线上推广", R.drawable.menu_spread_online, Page.Promotion.url),
    OFFLINE_SPREAD("房源分享", R.drawable.menu_agent_sale, "yxr2b://native/promotion?isOnline=false"),
    MALL("寓采购", R.drawable.menu_mall, "https://mall.example/v2/showcase/homepage?alias=example"),
    PROMOTION("营销活动", R.drawable.menu_fish, "yxr2b://native/fish_promotion"),
    AGENT("寓分销", R.drawable.menu_yfx, Page.Erp.url);

    /**
     * Writes the mark onto the shared constant, so every later reader of this entry sees it until
     * it is replaced. Returns the same constant for chaining.
     */
    fun mark(mark: String): HomeMenu {
        this.mark = mark
        return this
    }
}
