/*
 * Contract reset screen opened by ContractAction: uses the same plain layout as renewal and sets
 * its own toolbar title after the base setup.
 */
package com.brarato.modules.contract.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

/**
 * 重置合同；extras: contractInfoZipPersonResponse（业主），或 bizType/houseId/roomId/contractId/type
 */
class ResetOwnerActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_contract_plain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("重置合同")
    }
}
