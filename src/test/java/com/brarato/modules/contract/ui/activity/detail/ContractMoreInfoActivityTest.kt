/*
 * Opens ContractMoreInfoActivity for contract 101 as a tenant's contract (isOwner false) and waits
 * for its rows. It then checks the scan row's value and that the fee row starts
 * RentContainFeeInfoActivity with the included fees.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.content.Intent
import android.view.View
import com.brarato.R
import com.brarato.modules.contract.ContractScreens.start
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.texts
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContractMoreInfoActivityTest {

    // as ContractInfoFragment's 更多 row starts it, for a tenant's contract
    @Test
    fun showsItsRowsAndOpensTheIncludedFees() {
        start()
        val intent = Intent(RuntimeEnvironment.getApplication(), ContractMoreInfoActivity::class.java)
            .putExtra("contractId", 101).putExtra("isOwner", false)
        val activity = Robolectric.buildActivity(ContractMoreInfoActivity::class.java, intent).setup().get()
        val container = activity.findViewById<View>(R.id.container)
        waitUntil { texts(container).contains("按时交租") }
        // texts gives each value right after its label, so the entry after 合同扫描件 is that row's
        // value. 无 means there are no scans.
        assertEquals("无", texts(container).let { it[it.indexOf("合同扫描件") + 1] })

        // 1项 is the fee count shown on the row. The activity it starts receives the single fee 网费
        // as a string array.
        clickText(container, "1项")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RentContainFeeInfoActivity::class.java.name, next.component!!.className)
        assertArrayEquals(arrayOf("网费"), next.getStringArrayExtra("rentContainFee"))
    }
}
