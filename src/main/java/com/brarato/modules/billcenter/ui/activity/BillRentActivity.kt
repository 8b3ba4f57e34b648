package com.brarato.modules.billcenter.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.startForResult
import com.brarato.modules.billcenter.constant.RentFromWhereEnum

/**
 * 退租结账
 */
class BillRentActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_add_bill

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("退租结账")
    }

    companion object {
        fun actionStartForResult(context: Context, contractId: Int, billType: Int, from: RentFromWhereEnum, onResult: () -> Unit) {
            context.startForResult(Intent(context, BillRentActivity::class.java)
                .putExtra("contractId", contractId).putExtra("billType", billType).putExtra("from", from)) { code, _ ->
                if (code == Activity.RESULT_OK) onResult()
            }
        }
    }
}
