/*
 * Opens UnRentMoreInfoActivity for contract 101 with conType 4 and waits for 首次签约. It then checks
 * that the photo, scan and remark rows follow with their values.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.content.Intent
import android.view.View
import com.brarato.R
import com.brarato.modules.contract.ContractScreens.start
import com.brarato.modules.purchase.Screens.texts
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnRentMoreInfoActivityTest {

    // as UnRentInfoActivity's 更多 row starts it, for a contract waiting for the tenant
    @Test
    fun showsPhotosScansAndRemark() {
        start()
        val intent = Intent(RuntimeEnvironment.getApplication(), UnRentMoreInfoActivity::class.java)
            .putExtra("contractId", 101).putExtra("conType", 4)
        val activity = Robolectric.buildActivity(UnRentMoreInfoActivity::class.java, intent).setup().get()
        val container = activity.findViewById<View>(R.id.container)
        waitUntil { texts(container).contains("首次签约") }
        // Dropping 首次签约 leaves label and value pairs. Photos and scans show 无, and the empty
        // remark shows "".
        assertEquals(listOf("证件照片", "无", "合同扫描件", "无", "合同备注", ""), texts(container).filter { it != "首次签约" })
    }
}
