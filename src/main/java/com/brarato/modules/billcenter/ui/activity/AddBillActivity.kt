/*
 * Add-bill screen that reads the "contractId" extra into a public property, which is 0 when the
 * extra is absent.
 */
package com.brarato.modules.billcenter.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

/**
 * 添加账单
 */
class AddBillActivity : BaseActivity() {

    var contractId = 0

    override fun buildView() = R.layout.activity_add_bill

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("添加账单")
        contractId = intent.getIntExtra("contractId", 0)
    }
}
