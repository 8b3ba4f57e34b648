/*
 * Edits one piece of text: it shows the "title" and "remark" extras, and the save button returns
 * the edited text under "remark" with RESULT_OK.
 */
package com.brarato.modules

import android.content.Intent
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_remark.*

/**
 * 编辑备注，保存后以 "remark" 返回
 */
class RemarkActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_remark

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(intent.getStringExtra("title") ?: "备注")
        remarkEdt.setText(intent.getStringExtra("remark"))
        // Leaving without pressing save sets no result, so the caller gets the default cancelled
        // code.
        saveBtn.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("remark", remarkEdt.text.toString()))
            finish()
        }
    }
}
