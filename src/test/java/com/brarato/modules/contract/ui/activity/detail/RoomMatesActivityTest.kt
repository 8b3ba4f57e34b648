/*
 * Tests RoomMatesActivity for flatmate 201, opened with two mates inside value. The first test
 * deletes a mate, waits for the tenant to load and then saves. It checks that only the remaining
 * mate reaches the store. The second test checks that two clicks on one delete button remove a
 * single mate. The third test checks that save stays open when the tenant could not be loaded.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.modules.contract.ContractScreens.start
import com.brarato.modules.contract_tenant.bean.FmSign
import com.brarato.modules.purchase.Screens.texts
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoomMatesActivityTest {

    // as TenantInfoForm's 同住人 row starts it
    private fun open(): RoomMatesActivity {
        // Each name and phone pair becomes an FmSign. The list goes in under fmSignList with
        // checkInType 1, as the calling form would pass them.
        val mates = arrayListOf("李四" to "13800000002", "王五" to "13800000003")
            .map { (n, p) -> FmSign().apply { firstName = n; mobilePhone = p } }
        val value = hashMapOf<String, Any?>("checkInType" to 1, "fmSignList" to mates)
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomMatesActivity::class.java)
            .putExtra("isAbleEdit", true).putExtra("value", value).putExtra("flatmateId", 201)
        return Robolectric.buildActivity(RoomMatesActivity::class.java, intent).setup().get()
    }

    @Test
    fun deletedMateIsLeftOutOnSave() {
        val store = start()
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // texts lists each row's name and then its phone, in row order.
        assertEquals(listOf("李四", "13800000002", "王五", "13800000003"), texts(list))

        // Deletes the first row, 李四.
        list.getChildAt(0).findViewById<View>(R.id.deleteBtn).performClick()
        // save sends the loaded tenant along
        waitUntil { activity.javaClass.getDeclaredField("tenantInfo").apply { isAccessible = true }.get(activity) != null }
        activity.findViewById<View>(R.id.saveBtn).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val sent = store.byId("flatmates", 201).getAsJsonArray("fmSignList")
        // Only 王五 remains in the fmSignList stored for flatmate 201.
        assertEquals(listOf("王五"), sent.map { it.asJsonObject["firstName"].asString })
    }

    @Test
    fun aDoubleTapOnDeleteRemovesOneMate() {
        start()
        val list = open().findViewById<RecyclerView>(R.id.recyclerView)
        val delete = list.getChildAt(0).findViewById<View>(R.id.deleteBtn)
        delete.performClick()
        // Both clicks go to the same view. The end state must be one mate removed, not two.
        delete.performClick()
        waitUntil { texts(list) == listOf("王五", "13800000003") }
    }

    @Test
    fun saveAfterTheTenantFailedToLoadStays() {
        start().table("flatmates").removeIf { it["id"].asInt == 201 }
        val activity = open()
        // Flatmate 201 was removed, so loading fails with this toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "数据不存在" }
        activity.findViewById<View>(R.id.saveBtn).performClick()
        // Checked right after the click with no wait.
        assertFalse(activity.isFinishing)
    }
}
