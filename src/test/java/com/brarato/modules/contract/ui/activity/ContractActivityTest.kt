/*
 * Tests ContractActivity's contract lists. The tests cover opening the screen from the yxr link,
 * switching between the rb_renter and rb_owner tabs, searching from the search box, and the
 * invite-binding action on a row. Each test grants its own permissions through
 * ContractScreens.start before building the screen. Every check reads the texts under
 * fragmentContainer, which holds the current tab's list.
 */
package com.brarato.modules.contract.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.brarato.R
import com.brarato.modules.contract.ContractScreens.start
import com.brarato.modules.purchase.Screens.find
import com.brarato.modules.purchase.Screens.texts
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContractActivityTest {

    @Test
    fun homeMenuLinkOpensTenantAndOwnerListsAndSearchFilters() {
        start("FMCON_R", "FLCON_R")
        // resolveActivity checks that the manifest maps this link to ContractActivity before the
        // screen is built from it.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("yxr://brarato.com/ContractActivity"))
        val found = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)
        assertEquals(ContractActivity::class.java.name, found!!.activityInfo.name)

        val activity = Robolectric.buildActivity(ContractActivity::class.java, link).setup().get()
        val lists = activity.findViewById<View>(R.id.fragmentContainer)
        // The first tab shows 101, 202 and 张三 but not 和平里4号楼, which appears only after switching
        // to rb_renter.
        waitUntil { texts(lists).containsAll(listOf("阳光小区1栋101", "阳光小区2栋202", "张三")) }
        assertFalse(texts(lists).contains("和平里4号楼"))

        activity.findViewById<RadioButton>(R.id.rb_renter).performClick()
        waitUntil { texts(lists).contains("和平里4号楼") }

        activity.findViewById<RadioButton>(R.id.rb_owner).performClick()
        // Searching 李四 on the owner tab drops 阳光小区1栋101 and keeps 阳光小区2栋202.
        activity.findViewById<EditText>(R.id.searchEdit).apply {
            setText("李四")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        waitUntil { !texts(lists).contains("阳光小区1栋101") }
        assertTrue(texts(lists).contains("阳光小区2栋202"))
    }

    @Test
    fun aTabFirstOpenedAfterASearchListsBySearchToo() {
        val store = start("FMCON_R", "FLCON_R")
        // Adds contract 108 as a copy of 104 with another address and name; deepCopy keeps the
        // edits off 104 itself.
        store.table("contracts").add(store.byId("contracts", 104).deepCopy().apply {
            addProperty("id", 108); addProperty("addressFull", "和平里8号楼"); addProperty("firstName", "钱业主")
        })
        val activity = Robolectric.buildActivity(ContractActivity::class.java).setup().get()
        val lists = activity.findViewById<View>(R.id.fragmentContainer)
        waitUntil { texts(lists).contains("张三") }
        activity.findViewById<EditText>(R.id.searchEdit).apply {
            // The search runs before the renter tab is ever opened. When that tab first opens it
            // must apply the search, so 和平里4号楼 shows and the copied 和平里8号楼 does not.
            setText("赵业主")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        activity.findViewById<RadioButton>(R.id.rb_renter).performClick()
        waitUntil { texts(lists).contains("和平里4号楼") }
        assertFalse(texts(lists).contains("和平里8号楼"))
    }

    @Test
    fun aSecondTapOnAnInvitedRowSaysInvitedToday() {
        start("FMCON_R", "FMCONRFIRM_I")
        val activity = Robolectric.buildActivity(ContractActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("yxr://brarato.com/ContractActivity"))).setup().get()
        val lists = activity.findViewById<View>(R.id.fragmentContainer)
        // Finds the invite button through the parent of the row's name text. The lookup runs again
        // on each call, so it always uses the row currently bound.
        fun invite() = (find(lists, "张三")!!.parent as View).findViewById<TextView>(R.id.tv_invite)
        waitUntil { find(lists, "张三") != null }
        assertEquals("邀请绑定", invite().text)
        invite().performClick()
        val binding = shadowOf(activity).nextStartedActivity
        // Replays RESULT_OK from the binding screen; after that, the row's label turns to 已邀绑定.
        shadowOf(activity).receiveResult(binding, Activity.RESULT_OK, null)
        waitUntil { invite().text == "已邀绑定" }
        // A second tap only shows the toast "今日已邀请" and starts nothing.
        invite().performClick()
        assertEquals("今日已邀请", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
