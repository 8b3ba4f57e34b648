/*
 * Checks that the edit screen keeps a customer's rent start across a save. The stored customer is
 * opened and saved unchanged, then opened again, and the second screen must show the date. The
 * tall screen qualifier gives the form more height to lay out its fields.
 */
package com.brarato.modules.customer.ui.activity

import android.content.Intent
import android.widget.Button
import com.brarato.R
import com.brarato.TestServer
import com.brarato.server.Store
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.ui.activity.idleUntil
import com.brarato.ui.activity.startMain
import com.brarato.ui.activity.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class EditCustomerActivityTest {

    @Test
    fun rentStartComesBackAfterASave() {
        val store = TestServer.start()
        startMain()
        // as 带看详情's 编辑 opens it: the customer as the server gave it
        fun open() = Robolectric.buildActivity(EditCustomerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditCustomerActivity::class.java)
                .putExtra("customer", Store.gson.fromJson(store.byId("customers", 1), CustomerInfo::class.java))).setup().get()
        // The first screen is saved exactly as opened, with no field changed.
        open().findViewById<Button>(R.id.btn_next).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        // open() reads store.byId again, so this second screen starts from the row as it stands
        // after the save.
        assertTrue("2026-12-20" in open().window.decorView.texts())
    }
}
