package com.brarato.modules.filtermenu.ui.view.filterview

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.brarato.TestServer
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilterCityAreaViewTest {

    class Host : RxAppCompatActivity()

    @Test
    fun buildingModePublishesFirstCityAndBuilding() {
        TestServer.start()
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val menu = DropDownMenu(activity)
        activity.setContentView(menu)
        val sent = mutableListOf<Map<String, Any>>()
        val view = FilterCityAreaView.create(activity, "区域", HouseBizTypeEnum.BUILDING, menu)
        DropDownMenuHelper.createInstance(menu).addFilterView(view).valueChange { sent.add(it) }.build()
        repeat(40) {
            if (sent.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
        }
        assertEquals(mapOf("cityId" to 1, "areaId" to null, "buildingId" to 101), sent.single())
        assertEquals("西溪公寓", ((menu.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)
    }
}
