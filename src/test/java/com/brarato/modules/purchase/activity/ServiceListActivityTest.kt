/*
 * Walks the service shop list through picking services and going to confirm, checking the total
 * after each pick. The tall screen gives the form's rows room for find to reach them. The server
 * starts in init, before the activity field is built.
 */
package com.brarato.modules.purchase.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.find
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class ServiceListActivityTest {

    init {
        TestServer.start()
    }

    private val activity = Robolectric.buildActivity(ServiceListActivity::class.java).setup().get()
    private val form = activity.findViewById<RecyclerView>(R.id.formRecycler)
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun pickServicesAndGoToConfirm() {
        waitUntil { find(form, "智能电表") != null }
        // the recommended combo comes selected
        assertEquals("去结算", text(R.id.payBtn))
        // The preselected combo alone costs 9980.
        assertEquals("¥9980.00", text(R.id.amountTxt))

        clickText(form, "智能电表")
        // Adding 智能电表 raises the total by 150 to 10130.
        assertEquals("¥10130.00", text(R.id.amountTxt))

        // a flow-rate package takes the combo's place
        clickText(form, "展开短信流量包")
        waitUntil { find(form, "短信流量包") != null }
        clickText(form, "短信流量包")
        // The package replaces the combo, so the new total of 390 is 150 for the meter plus 240
        // for the package.
        assertEquals("¥390.00", text(R.id.amountTxt))

        activity.findViewById<TextView>(R.id.payBtn).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, next.component!!.className)
        val data = next.getStringExtra("data")!!
        // The confirm screen's data keeps the meter and the 3000-message package and drops 旗舰版.
        assertTrue(data.contains("智能电表") && data.contains("流量包3000条") && !data.contains("旗舰版"))
    }
}
