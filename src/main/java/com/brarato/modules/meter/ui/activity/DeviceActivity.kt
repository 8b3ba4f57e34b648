/*
 * Screen on the shared plain layout whose own code only sets a fixed smart-device toolbar title.
 */
package com.brarato.modules.meter.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

class DeviceActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_plain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("智能设备")
    }
}
