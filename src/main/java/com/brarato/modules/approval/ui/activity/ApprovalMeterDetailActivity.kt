/*
 * Meter-reading approval screen with the plain contract layout and its toolbar title; actionStart
 * opens it with the record id in the "costRecordId" extra.
 */
package com.brarato.modules.approval.ui.activity

import android.content.Context
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * 抄表费用审批详情；extra: costRecordId
 */
class ApprovalMeterDetailActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_contract_plain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("抄表审批")
    }

    companion object {
        fun actionStart(context: Context, costRecordId: Int) {
            // Anko's startActivity builds the intent and puts each pair in as an extra.
            context.startActivity<ApprovalMeterDetailActivity>("costRecordId" to costRecordId)
        }
    }
}
