/*
 * Inflates activity_plain and sets the toolbar title 我的名片; no other behaviour is added here.
 */
package com.brarato.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

class WebMeCharActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_plain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("我的名片")
    }
}
