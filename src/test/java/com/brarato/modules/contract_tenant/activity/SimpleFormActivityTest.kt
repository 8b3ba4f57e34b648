/*
 * Tests SimpleFormActivity in two modes, picked by the title extra. The 签约信息 form returns the
 * ContractInfo it was given under the same key when saved, with actSginTime unchanged or still
 * null. The 紧急联系人 form loads from TestServer, and it must show its relation, name and phone rows
 * even when the relations data carries an empty contactrelationship object.
 */
package com.brarato.modules.contract_tenant.activity

import android.content.Intent
import android.widget.TextView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.modules.purchase.Screens.texts
import com.brarato.modules.purchase.Screens.waitUntil
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleFormActivityTest {

    @Test
    fun signInfoSavesAndReturnsItsDate() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SimpleFormActivity::class.java)
            .putExtra("title", "签约信息").putExtra("ContractInfo", ContractInfo(actSginTime = "2026-12-20"))
        val activity = Robolectric.buildActivity(SimpleFormActivity::class.java, intent).setup().get()
        activity.findViewById<TextView>(R.id.saveBtn).performClick()
        // Save returns the edited ContractInfo under the same "ContractInfo" key it was passed in.
        val info = shadowOf(activity).resultIntent.getSerializableExtra("ContractInfo") as ContractInfo
        assertEquals("2026-12-20", info.actSginTime)
    }

    @Test
    fun signInfoWithoutADateSaves() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SimpleFormActivity::class.java)
            .putExtra("title", "签约信息").putExtra("ContractInfo", ContractInfo())
        val activity = Robolectric.buildActivity(SimpleFormActivity::class.java, intent).setup().get()
        activity.findViewById<TextView>(R.id.saveBtn).performClick()
        val info = shadowOf(activity).resultIntent.getSerializableExtra("ContractInfo") as ContractInfo
        // A form with no date still saves, and the date stays null.
        assertNull(info.actSginTime)
    }

    @Test
    fun emergencyContactFormOpensWithNoRelations() {
        // Adds an empty contactrelationship object to the first relations row before the form
        // loads.
        TestServer.start().table("relations")[0].add("contactrelationship", JsonObject())
        val intent = Intent(RuntimeEnvironment.getApplication(), SimpleFormActivity::class.java).putExtra("title", "紧急联系人")
        val activity = Robolectric.buildActivity(SimpleFormActivity::class.java, intent).setup().get()
        // Passes once all three rows show, with 姓名 and 手机号 marked by a leading asterisk.
        waitUntil { texts(activity.findViewById(R.id.recyclerView)).containsAll(listOf("关系", "*姓名", "*手机号")) }
    }
}
