package com.brarato.modules.customer.ui.activity

import android.widget.Button
import com.brarato.R
import com.brarato.TestServer
import com.brarato.server.Store
import com.brarato.service.entity.litepal.FlatmateTypeData
import com.brarato.ui.activity.idleUntil
import com.brarato.ui.activity.startMain
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateCustomerActivityTest {

    private lateinit var store: Store

    @Before
    fun start() {
        store = TestServer.start()
        startMain()
    }

    private fun submit(values: Map<String, Any?>) {
        val activity = Robolectric.buildActivity(CreateCustomerActivity::class.java).setup().get()
        activity.form.setValue(values)
        activity.findViewById<Button>(R.id.btn_next).performClick()
    }

    @Test
    fun createStoresTheCustomer() {
        submit(mapOf("fullName" to "周八", "mobilePhone" to "13900000008", "flatmateType" to LitePal.findAll(FlatmateTypeData::class.java)[0]))
        idleUntil { store.table("customers").size == 6 }
        val row = store.table("customers").last()
        assertEquals("周八", row.get("fullName").asString)
        assertEquals("1", row.get("flatmateType").asString)
        assertEquals(1, row.get("demandState").asInt)
    }

    @Test
    fun createRefusesAnEmptyCustomerType() {
        submit(mapOf("fullName" to "周八"))
        idleUntil { ShadowToast.getTextOfLatestToast() == "请选择客源类型" }
        assertEquals(5, store.table("customers").size)
    }
}
