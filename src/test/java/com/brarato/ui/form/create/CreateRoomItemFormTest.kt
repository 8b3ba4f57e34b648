/*
 * Builds CreateRoomItemForm into a Form on a bare RecyclerView and checks what `getValues(true)`
 * returns. While no item is picked it gives null and shows a toast. After picking through three
 * list dialogs it gives a TrebleValue of the three levels and way 1, and it omits the remark once
 * that row is hidden. The setting tree is given directly: two top-level groups, each with its own
 * sub-items.
 */
package com.brarato.ui.form.create

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.form.model.helpers.TrebleValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateRoomItemFormTest {

    /**
     * Builds a SettingItem with the given name and children, for nesting into a tree.
     */
    private fun item(name: String, vararg children: UserManager.SettingItem) =
        UserManager.SettingItem().apply { this.name = name; chList = children.toMutableList() }

    /**
     * Clicks a position in the latest dialog's list, then idles so the next level's dialog can
     * open.
     */
    private fun pick(position: Int) {
        shadowOf((ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).listView).performItemClick(position)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun formCollectsShownValuesThroughValueToServer() {
        UserManager.getInstance().settingItems = listOf(
            item("家具", item("床", item("单人床"), item("双人床"))),
            item("电器", item("空调", item("挂机")))
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recyclerView = RecyclerView(activity)
        activity.setContentView(recyclerView)
        val form = Form(activity, recyclerView)
        CreateRoomItemForm.create(form, true)
        // Lays the list out so view holders exist for `findViewHolderForAdapterPosition`.
        recyclerView.layout(0, 0, 480, 1600)

        // Null rather than a map while the item type is unpicked.
        assertNull(form.getValues(true))
        assertEquals("请选择物品", ShadowToast.getTextOfLatestToast())

        recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picks 1 = 电器, then 0 = 空调, then 0 = 挂机.
        pick(1)
        pick(0)
        pick(0)
        // Hides the remark row and re-evaluates it, so `getValues` leaves its key out.
        form.getElementByTag("remark")!!.hidden(true).evaluateHidden()

        val values = form.getValues(true)!!
        val type = values["TYPE"] as TrebleValue<UserManager.SettingItem>
        assertEquals(listOf("电器", "空调", "挂机"), listOf(type.l.name, type.c.name, type.r.name))
        // way is 1 although the test never set it.
        assertEquals(1, values["way"])
        assertFalse(values.containsKey("remark"))
    }
}
