/*
 * Tests ContactActivity, the emergency-contact editor for flatmate 201. open passes the contact as
 * a HashMap extra under contactRelationship1, contactName1 and contactMobile1, enables editing,
 * and waits until the name is shown. The tests cover saving to the store, saving after the tenant
 * failed to load, a relation with no options, and refusing a blank name or a short phone number.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.modules.contract.ContractScreens.start
import com.brarato.modules.purchase.Screens.texts
import com.brarato.modules.purchase.Screens.waitUntil
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactActivityTest {

    // as TenantInfoForm's 紧急联系人 row starts it, once the contact shows
    private fun open(relation: Int, name: String, phone: String): ContactActivity {
        // A HashMap is Serializable, so putExtra accepts it as a single extra.
        val value = hashMapOf<String, Any?>("contactRelationship1" to relation, "contactName1" to name, "contactMobile1" to phone)
        val intent = Intent(RuntimeEnvironment.getApplication(), ContactActivity::class.java)
            .putExtra("isAbleEdit", true).putExtra("value", value).putExtra("flatmateId", 201)
        val activity = Robolectric.buildActivity(ContactActivity::class.java, intent).setup().get()
        waitUntil { texts(activity.findViewById(R.id.recyclerView)).contains(name) }
        return activity
    }

    @Test
    fun savesTheContactToTheTenant() {
        val store = start()
        val activity = open(5, "李四", "13900000002")
        // 保存 sends the tenant it has loaded: pressed once that load is in
        waitUntil { activity.javaClass.getDeclaredField("tenantInfo").apply { isAccessible = true }.get(activity) != null }
        activity.findViewById<View>(R.id.saveBtn).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The contact is stored as the first element of flatmate 201's contact array.
        val contact = store.byId("flatmates", 201).getAsJsonArray("contact")[0].asJsonObject
        assertEquals("李四", contact.get("contactName1").asString)
        assertEquals(5, contact.get("contactRelationship1").asInt)
    }

    @Test
    fun saveAfterTheTenantFailedToLoadStays() {
        // With flatmate 201 removed, the load fails with the toast "数据不存在", and pressing 保存 leaves
        // the screen open.
        start().table("flatmates").removeIf { it["id"].asInt == 201 }
        val activity = open(5, "李四", "13900000002")
        waitUntil { ShadowToast.getTextOfLatestToast() == "数据不存在" }
        activity.findViewById<View>(R.id.saveBtn).performClick()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun noRelationsLeaveTheRelationEmpty() {
        // JsonObject.add replaces the first relations entry's contactrelationship with an empty
        // object. The relation row still shows its 关系 label next to the name and phone.
        start().table("relations")[0].add("contactrelationship", JsonObject())
        val activity = open(5, "李四", "13900000002")
        assertTrue(texts(activity.findViewById(R.id.recyclerView)).containsAll(listOf("关系", "李四", "13900000002")))
    }

    @Test
    fun emptyNameIsRefused() = assertEquals("请输入姓名", refused(2, ""))

    /**
     * "1370000" has 7 digits instead of a mobile number's 11, so the phone check refuses it.
     */
    @Test
    fun badPhoneIsRefused() = assertEquals("请输入有效的手机号", refused(3, "1370000"))

    // one row of the contact retyped, then 保存: the toast; the screen stays
    private fun refused(row: Int, text: String): String {
        start()
        val activity = open(1, "张父", "13700000001")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // getChildAt counts laid-out child views, not adapter positions; child 2 holds the name
        // and child 3 the phone.
        list.getChildAt(row).findViewById<EditText>(R.id.elementValue).setText(text)
        activity.findViewById<View>(R.id.saveBtn).performClick()
        assertFalse(activity.isFinishing)
        return ShadowToast.getTextOfLatestToast()
    }
}
