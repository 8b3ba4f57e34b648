/*
 * Checks TipDialog through the alert dialog it shows. show sets the message and the negative
 * button label, and runs the action when the positive button is clicked. showTip leaves no visible
 * negative button.
 */
package com.brarato.base.widget.dialog

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TipDialogTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun positiveButtonRunsTheAction() {
        var approved = false
        // The second argument is the message and the third the negative label, as the asserts
        // below confirm. The lambda is the action under test.
        TipDialog(activity).show("无法退房结账", "有未审批的抄表记录", "关闭", "去审批") { approved = true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("有未审批的抄表记录", shadowOf(dialog).message.toString())
        assertEquals("关闭", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The button click is handled through the main looper, so the looper must be idled before
        // the flag can change.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(approved)
    }

    @Test
    fun tipHasOneButton() {
        TipDialog(activity).showTip("提示", "抱歉,服务订购仅对主账号开放")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Checked with isShown, so the button may exist but must not be visible.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
    }
}
