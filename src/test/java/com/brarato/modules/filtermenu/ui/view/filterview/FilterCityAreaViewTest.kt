/*
 * Tests the city/area filter view in building mode, hosted in a bare Rx activity. buildingMenu
 * wires the view into a DropDownMenu through the helper, records each published value map in sent,
 * and waits for the first one. The tests then open and close the menu's first tab to check what is
 * published and what the tab shows. Each test instance starts its own store, so rows added before
 * buildingMenu are served to the view.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.brarato.TestServer
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.purchase.Screens.clickText
import com.brarato.modules.purchase.Screens.texts
import com.google.gson.JsonObject
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilterCityAreaViewTest {

    /**
     * Host only supplies an RxAppCompatActivity to attach the menu to.
     */
    class Host : RxAppCompatActivity()

    private val store = TestServer.start()
    /**
     * Holds every map passed to valueChange, in order, so its size counts publications.
     */
    private val sent = mutableListOf<Map<String, Any>>()
    private lateinit var menu: DropDownMenu

    /** The building-mode menu, after the first city and building have been published. */
    private fun buildingMenu() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        menu = DropDownMenu(activity)
        activity.setContentView(menu)
        val view = FilterCityAreaView.create(activity, "区域", HouseBizTypeEnum.BUILDING, menu)
        DropDownMenuHelper.createInstance(menu).addFilterView(view).valueChange { sent.add(it) }.build()
        // Polls up to 40 times, idling the looper and sleeping 100 ms each round, about four
        // seconds in all. It stops early once a value arrives and never fails on its own, leaving
        // that to the assertions.
        repeat(40) {
            if (sent.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
        }
    }

    /**
     * This is the first tab label, found as the first child of the menu's first child.
     */
    private fun tab() = ((menu.getChildAt(0) as ViewGroup).getChildAt(0) as TextView)

    @Test
    fun buildingModePublishesFirstCityAndBuilding() {
        buildingMenu()
        // Loading publishes exactly one value: city 1, no area and building 101.
        assertEquals(mapOf("cityId" to 1, "areaId" to null, "buildingId" to 101), sent.single())
        assertEquals("西溪公寓", tab().text)
    }

    @Test
    fun reopeningDropsAnUnconfirmedCity() {
        buildingMenu()
        tab().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // 上海 is chosen without pressing 完成, and the tab is then closed and reopened, which must
        // discard that choice.
        clickText(menu, "上海")
        tab().performClick()
        tab().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("张江公寓" in texts(menu))
        clickText(menu, "完成")
        // 完成 after the reset publishes nothing new, so only the load's value is in sent.
        assertEquals(1, sent.size)
        assertEquals("西溪公寓", tab().text)
    }

    @Test
    fun aCityWithoutBuildingsCanBePicked() {
        // City 3 has no building rows, and it is added before the menu loads so that it appears in
        // the list.
        store.table("positions").add(JsonObject().apply { addProperty("id", 3); addProperty("name", "南京"); addProperty("parentId", 0) })
        buildingMenu()
        tab().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        clickText(menu, "南京")
        clickText(menu, "完成")
        // With no building to pick, buildingId is 0 and the tab shows the city's name.
        assertEquals(mapOf("cityId" to 3, "areaId" to null, "buildingId" to 0), sent.last())
        assertEquals("南京", tab().text)
    }
}
