/*
 * Binds two elements one after the other to the same view holder, as a recycled list row would be,
 * and checks that only the element bound last reacts. Typing into the shared EditText reports only
 * to the deposit element. Clicking the icon after a disabled element was bound runs neither
 * element's tip. `holder()` inflates the row layout with no parent.
 */
package com.brarato.ui.form

import android.app.Activity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import com.brarato.R
import com.chad.library.adapter.base.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A row's views bound to one element, then to another, as the list recycles them while it scrolls. */
@RunWith(RobolectricTestRunner::class)
class RecycledRowTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun holder(layout: Int) = BaseViewHolder(LayoutInflater.from(activity).inflate(layout, null))

    @Test
    fun typingReachesOnlyTheInputBoundLast() {
        val changes = mutableListOf<String>()
        // A float element reports typed text as a Float, so "800" arrives as 800.0.
        val rent = InputWithImageElement.float("rent").onValueChange { changes += "rent $it" }
        val deposit = InputWithImageElement.float("deposit").onValueChange { changes += "deposit $it" }
        val holder = holder(R.layout.element_input_with_image)
        rent.convert(holder)
        deposit.convert(holder)

        holder.itemView.findViewById<EditText>(R.id.valueTxt).setText("800")
        // Exactly one change: rent's listener does not stay attached after deposit was bound.
        assertEquals(listOf("deposit 800.0"), changes)
    }

    @Test
    fun aDisabledRowsIconRunsNoOtherRowsTip() {
        val tips = mutableListOf<String>()
        val holder = holder(R.layout.element_action_tip_text)
        ActionTipElement("water").actionTip { tips += "water" }.convert(holder)
        ActionTipElement("power").actionTip { tips += "power" }.apply { disable(true) }.convert(holder)

        holder.itemView.findViewById<ImageView>(R.id.actionIv).performClick()
        // No tip at all: not power's, since it is disabled, and not water's left over from the
        // first binding.
        assertEquals(listOf<String>(), tips)
    }
}
