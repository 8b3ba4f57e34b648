/*
 * Checks the form library inside a Robolectric activity: validation rules and their toasts, picker
 * selection and its value change, hidden conditions re-evaluated on request, one edit row reused
 * by several elements, and decimal typing. The form renders into a RecyclerView of a fixed 480 by
 * 1600 size. layout() must run after each change, so that view holders exist before rows are read.
 */
package com.brarato.form

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.EditChangeElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextElement
import com.brarato.form.model.helpers.Condition
import com.brarato.form.rule.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FormTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val recyclerView = RecyclerView(activity)
    /**
     * Form receives the RecyclerView here; the init block below then places it in the content
     * view, because property initializers run before init in declaration order.
     */
    private val form = Form(activity, recyclerView)

    init {
        // A fixed size gives the manual layout pass room to bind every row under test.
        activity.setContentView(FrameLayout(activity).apply { addView(recyclerView, 480, 1600) })
    }

    private fun layout() {
        // Runs posted work such as adapter updates first; a manual measure and layout then bind
        // the view holders. Without this, findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle()
        recyclerView.measure(0, 0)
        recyclerView.layout(0, 0, 480, 1600)
    }

    private fun rowText(position: Int, id: Int) =
        recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun requiredAndPhoneRulesStopTheForm() {
        // An empty value shows the required message, a seven-digit value shows the phone message,
        // and an eleven-digit number passes both rules.
        val phone = EditElement.ePhone("mobilePhone").addRule(Rule.required("请输入手机号"))
            .addRule(Rule.phone("请输入有效的手机号", true))
        form.replaceElements(listOf(phone))

        // extIsNotValid returns true while a rule fails and shows that rule's message as a toast.
        assertTrue(form.extIsNotValid())
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        phone.setValue("1380013")
        assertTrue(form.extIsNotValid())
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast())
        phone.setValue("13800138000")
        assertFalse(form.extIsNotValid())
    }

    @Test
    fun pickingAnOptionFiresValueChangeAndRedrawsTheRow() {
        val changes = mutableListOf<Int?>()
        // Options 0 and 1 show as labels through setOptionToString, and valueChange records each
        // value that is set.
        val gender = PickerElement.createInstance<Int>("gender").setOptions(listOf(0, 1))
            .setOptionToString { if (it == 1) "男" else "女" }.setTitle("性别")
            .valueChange { changes += it.value }
        form.replaceElements(listOf(gender))
        layout()

        // Clicking the row opens a list dialog. Item 1 of that list is option 1.
        recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        shadowOf(dialog.listView).performItemClick(1)
        layout()

        // Exactly one change must be recorded, equal to 1. The stored value and the redrawn row
        // both reflect option 1.
        assertEquals(listOf<Int?>(1), changes)
        assertEquals(1, (form.getElementByTag("gender") as PickerElement<Int>?)?.value)
        assertEquals("男", rowText(0, R.id.elementDisplay))
    }

    @Test
    fun hiddenConditionShowsAndHidesTheRowOnEvaluateHidden() {
        var hide = true
        // The Condition reads hide each time it is evaluated, so changing the variable does
        // nothing until evaluateHidden runs.
        val remark: Element<String> = TextElement.createInstance("remark").setTitle("备注")
            .hidden(Condition { hide })
        form.replaceElements(listOf(TextElement.createInstance("name").setTitle("姓名"), remark))
        layout()
        // The hidden element has no row: two elements give one adapter item.
        assertEquals(1, recyclerView.adapter!!.itemCount)

        hide = false
        remark.evaluateHidden()
        layout()
        assertEquals(2, recyclerView.adapter!!.itemCount)
        assertEquals("备注", rowText(1, R.id.elementTitle))
        // Once shown, the element's key must appear in getValues(false).
        assertTrue(form.getValues(false)!!.containsKey("remark"))
    }

    @Test
    fun aRecycledEditRowTypesIntoTheElementBoundLastOnly() {
        val name = EditChangeElement.eText("name")
        val phone = EditChangeElement.ePhone("phone")
        val holder = BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.form_edit_element, null))
        val remark = EditElement.eText("remark")
        name.convert(holder)
        remark.convert(holder)
        phone.convert(holder)

        holder.itemView.findViewById<EditText>(R.id.elementValue).setText("13800138000")
        assertEquals(null, name.value)
        assertEquals(null, remark.value)
        assertEquals("13800138000", phone.value)
        // Binding remark again must detach phone, so later typing leaves phone's value unchanged.
        remark.convert(holder)
        holder.itemView.findViewById<EditText>(R.id.elementValue).setText("备注")
        assertEquals("13800138000", phone.value)
    }

    @Test
    fun aRecycledEditRowDropsTheLengthLimitOfTheElementBoundBefore() {
        // The length limit is set on the first binding. Phone, bound next, must accept eleven
        // characters, so the earlier limit must not carry over to the reused field.
        val balance = EditChangeElement.eFloat("balance").setMaxLength(6)
        val phone = EditChangeElement.ePhone("phone")
        val holder = BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.form_edit_element, null))
        balance.convert(holder)
        phone.convert(holder)

        holder.itemView.findViewById<EditText>(R.id.elementValue).setText("13800138000")
        assertEquals("13800138000", phone.value)
    }

    @Test
    fun clearingATextFieldLeavesItEmpty() {
        val name = EditChangeElement.eText("name")
        val holder = BaseViewHolder(LayoutInflater.from(activity).inflate(R.layout.form_edit_element, null))
        name.convert(holder)
        val field = holder.itemView.findViewById<EditText>(R.id.elementValue)

        // Typing text and then clearing it must store an empty string, not null.
        field.setText("张三")
        field.setText("")
        assertEquals("", name.value)
    }

    @Test
    fun typingADecimalKeepsItsPoint() {
        val balance = EditChangeElement.eFloat("balance")
        form.replaceElements(listOf(balance))
        layout()

        "1.5".forEach {
            // Each character goes into whichever holder is at position 0 at that moment, with a
            // layout pass after each one, so a rebind between keystrokes must not drop the point.
            recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.elementValue).append(it.toString())
            layout()
        }
        // Both the shown text and the Float value must be 1.5.
        assertEquals("1.5", rowText(0, R.id.elementValue))
        assertEquals(1.5f, balance.value)
    }
}
