/*
 * Plain-layout house picker titled for reservation when searchType is 5, and for signing with any
 * other value, including a missing extra.
 */
package com.brarato.modules.house.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

/**
 * 选择房源. searchType 4: 签约, 5: 预定; searchFrom 2: 客源
 */
class SearchHouseActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_plain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(if (intent.getIntExtra("searchType", 0) == 5) "预定选房" else "签约选房")
    }
}
