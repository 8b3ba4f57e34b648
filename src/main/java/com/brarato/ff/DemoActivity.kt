/*
 * After the base teardown on destroy, passes a fixed map to notifyFlutter.
 */
package com.brarato.ff

import androidx.fragment.app.FragmentActivity

class DemoActivity: FragmentActivity() {

    override fun onDestroy() {
        super.onDestroy()
        notifyFlutter(this, mapOf("test" to "result"))
    }

}
