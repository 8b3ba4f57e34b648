/*
 * Feedback screen using the plain layout, whose only own step is setting a fixed toolbar title.
 */
package com.brarato.modules.usercenter.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

class MineFeedBackActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_plain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("意见反馈")
    }
}
