/*
 * Opens RoomItemsInfoActivity with one RoomItem and checks that its row shows 2. It then clicks
 * the row and builds RoomItemDetailActivity from the intent that click started. The detail's
 * second row must show 损坏.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.content.Intent
import android.widget.LinearLayout
import com.brarato.R
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.ui.widget.CustomListItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoomItemsInfoActivityTest {
    @Test
    fun itemRowOpensItsDetail() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomItemsInfoActivity::class.java)
            .putExtra("roomItems", arrayOf(RoomItem("空调", 2, 2, "遥控器丢失")))
        val list = Robolectric.buildActivity(RoomItemsInfoActivity::class.java, intent).setup().get()
        // The item row is the container's child at index 1, not index 0.
        val row = list.findViewById<LinearLayout>(R.id.container).getChildAt(1) as CustomListItem
        assertEquals("2", row.txtValue.text.toString())
        row.performClick()

        val next = shadowOf(list).nextStartedActivity
        // Replays the captured intent, so the detail shows exactly what the list passed on.
        val detail = Robolectric.buildActivity(RoomItemDetailActivity::class.java, next).setup().get()
        val state = detail.findViewById<LinearLayout>(R.id.container).getChildAt(1) as CustomListItem
        assertEquals("损坏", state.txtValue.text.toString())
    }
}
