/*
 * Checks a DropDownMenu with one sign-type filter. The tab shows the filter's title, and clicking
 * it opens the menu. Picking a list item closes the menu, puts the item's label on the tab, and
 * sends the filter's value once through valueChange.
 */
package com.brarato.filter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.brarato.R
import com.brarato.modules.filtermenu.ui.view.FilterViewsContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DropDownMenuTest {

    @Test
    fun tabOpensFilterViewAndConfirmClosesWithChosenValue() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val menu = DropDownMenu(activity)
        activity.setContentView(menu)
        val sent = mutableListOf<Map<String, Any>>()
        val signType = FilterViewsContract.createFilterContractSignType(activity)
        DropDownMenuHelper.createInstance(menu).addFilterView(signType).valueChange { sent.add(it) }.build()

        // The tab is found by position: the first child of the menu's first child.
        val tab = (menu.getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals("签约方式", tab.text)
        tab.performClick()
        assertTrue(menu.isShowing)

        // Position 2 in the filter list must yield signType 2 and its label on the tab.
        shadowOf(signType.findViewById<ListView>(R.id.filterList)).performItemClick(2)
        assertFalse(menu.isShowing)
        assertEquals("纸质", tab.text)
        // Exactly one map is sent, so a single pick must fire valueChange only once.
        assertEquals(listOf(mapOf("signType" to 2)), sent)
    }
}
