/*
 * Tests RoomMateActivity titled 添加同住人. The screen is built in a field initializer, so JUnit's new
 * test instance per method gives each test a fresh screen. type binds the list and fills one row's
 * elementValue. Save either returns the new mate as an FmSign under "mate" with RESULT_OK and
 * finishes, or shows 请输入姓名 and stays when no name was entered.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.modules.contract_tenant.bean.FmSign
import com.brarato.modules.contract_tenant.bean.TenantOptionData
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
class RoomMateActivityTest {
    /**
     * fill runs through let before the activity is built, so its data is in place before setup.
     */
    private val activity: RoomMateActivity = TenantOptionData.fill().let {
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomMateActivity::class.java)
            .putExtra("title", "添加同住人")
        Robolectric.buildActivity(RoomMateActivity::class.java, intent).setup().get()
    }

    private fun type(position: Int, text: String) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Idle, measure and a tall 480×3000 layout bind the rows, so the view holder lookup does
        // not return null. Position 1 takes the name and position 2 the phone, as the assertions
        // show.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 480, 3000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<EditText>(R.id.elementValue).setText(text)
    }

    @Test
    fun addedMateIsReturnedOnSave() {
        type(1, "李四")
        type(2, "13800138000")
        activity.findViewById<View>(R.id.saveBtn).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val mate = shadowOf(activity).resultIntent.getSerializableExtra("mate") as FmSign
        assertEquals("李四", mate.firstName)
        assertEquals("13800138000", mate.mobilePhone)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nameIsRequired() {
        activity.findViewById<View>(R.id.saveBtn).performClick()

        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        // With no name entered the screen does not finish.
        assertFalse(activity.isFinishing)
    }
}
