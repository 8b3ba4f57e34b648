package com.brarato.modules.customer.ui.fragment

import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.modules.customer.ui.activity.WithLookDetailActivity
import com.brarato.ui.activity.idleUntil
import com.brarato.ui.activity.startMain
import com.brarato.ui.activity.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomerFragmentTest {

    @Test
    fun customersTabListsThePublicCustomersAndOpensOne() {
        TestServer.start()
        val main = startMain()
        main.findViewById<RadioButton>(R.id.tab_customer).performClick()
        val fragment = main.supportFragmentManager.fragments.first { it is CustomerFragment }
        idleUntil { "李四" in fragment.requireView().texts() }
        val texts = fragment.requireView().texts()
        assertEquals(listOf("赵六", "李四"), texts.filter { it in listOf("张三", "李四", "赵六", "孙七") })

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(WithLookDetailActivity::class.java.name, started.component?.className)
        assertEquals(2, started.getIntExtra("customerId", 0))
        assertFalse(main.isFinishing)
    }
}
