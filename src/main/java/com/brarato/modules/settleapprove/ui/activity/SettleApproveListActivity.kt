/*
 * Defines a two-tab screen for approving settlement statements. The pending tab is backed by
 * SettleNotApproveFragment, the approved tab by SettleApproveFragment, and the screen title is
 * returned separately.
 */
package com.brarato.modules.settleapprove.ui.activity

import androidx.fragment.app.Fragment

import com.brarato.modules.settleapprove.ui.fragment.SettleApproveFragment
import com.brarato.modules.settleapprove.ui.fragment.SettleNotApproveFragment
import com.brarato.ui.base.viewpager.BaseViewpagerActivity

/**
 * 结算单审批列表
 */
class SettleApproveListActivity : BaseViewpagerActivity() {

    override fun setViewpagerTitleDataList(): Array<String> {
        return arrayOf("待审批", "已审批")
    }

    override fun createFragments(): MutableList<Fragment> {
        val list = mutableListOf<Fragment>()
        // Fragments are added in the same order as the title array: index 0 is pending (待审批) and
        // index 1 is approved (已审批).
        list.add(SettleNotApproveFragment())
        list.add(SettleApproveFragment())
        return list
    }

    override fun setTitleText(): String {
        return "结算单审批"
    }
}
