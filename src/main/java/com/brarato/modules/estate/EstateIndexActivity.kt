/*
 * Plain-layout screen titled for meter reading when the type extra is 2, and for property with any
 * other or missing value.
 */
package com.brarato.modules.estate

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

class EstateIndexActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_plain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // type 2: 抄表
        setToolbar(if (intent.getIntExtra("type", 0) == 2) "抄表" else "物业")
    }
}
