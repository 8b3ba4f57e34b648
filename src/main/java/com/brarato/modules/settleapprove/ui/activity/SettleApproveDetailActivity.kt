/*
 * Settlement detail screen on the plain layout whose own code only sets a fixed toolbar title
 * after base setup.
 */
package com.brarato.modules.settleapprove.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

/**
 * 结算单详情; extras unRentId, unRentStatus, contractId
 */
class SettleApproveDetailActivity : BaseActivity() {

    override fun buildView(): Int = R.layout.activity_plain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("结算单详情")
    }
}
