/*
 * Renewal screen: inflates the shared plain contract layout and sets its toolbar title in
 * onCreate, after the base setup.
 */
package com.brarato.modules.contract.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

/**
 * 续租；extras: contractInfoZipPersonResponse（业主），或 bizType/houseId/roomId/contractId/binding
 */
class RenewalContractActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_contract_plain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("续租")
    }
}
