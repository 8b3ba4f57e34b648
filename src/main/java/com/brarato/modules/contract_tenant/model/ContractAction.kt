/*
 * Opens the renewal or reset screen for a result and passes the contract's ids as extras. Only
 * renewal reports back.
 */
package com.brarato.modules.contract_tenant.model

import android.app.Activity
import com.brarato.ext.startForResult
import com.brarato.modules.contract.ui.activity.RenewalContractActivity
import com.brarato.modules.contract.ui.activity.ResetOwnerActivity

/**
 * 续租、重置、修改合同的入口
 */
object ContractAction {

    /**
     * onDone runs only on RESULT_OK; a cancelled screen calls nothing.
     */
    fun renew(activity: Activity, bizType: Int, houseId: Int, roomId: Int, contractId: Int, binding: Int, onDone: () -> Unit) {
        activity.startForResult<RenewalContractActivity>("bizType" to bizType, "houseId" to houseId, "roomId" to roomId,
            "contractId" to contractId, "binding" to binding) { code, _ -> if (code == Activity.RESULT_OK) onDone() }
    }

    fun reset(activity: Activity, bizType: Int, houseId: Int, roomId: Int, contractId: Int) =
        modify(activity, bizType, houseId, roomId, contractId, 20)

    fun modify(activity: Activity, bizType: Int, houseId: Int, roomId: Int, contractId: Int, type: Int) {
        // The result callback ignores the code, so callers of modify and reset get no notice when
        // the screen closes.
        activity.startForResult<ResetOwnerActivity>("bizType" to bizType, "houseId" to houseId, "roomId" to roomId,
            "contractId" to contractId, "type" to type) { _, _ -> }
    }
}
