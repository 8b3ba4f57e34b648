package com.brarato.ui.activity

import com.brarato.TestServer
import com.brarato.base.cache.UserCache
import com.brarato.common.UserManager
import com.brarato.modules.home.HomeFragment
import com.brarato.service.entity.litepal.FlatmateTypeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startFillsTheUserFromTheServerAndShowsTheWorkbench() {
        TestServer.start()
        val main = startMain()
        assertEquals("王店长", UserCache.userName)
        assertTrue(UserCache.isSuperMaster())
        val manager = UserManager.getInstance()
        assertTrue(manager.hasPermission("FINANCE_R"))
        assertFalse(manager.hasPermission("FINANCE_W"))
        assertEquals(listOf("王店长", "李专员"), manager.employees.map { it.firstName })
        assertEquals("季付", UserManager.cycleList(false)[1].description)
        assertEquals(listOf("学生", "上班族", "家庭"), LitePal.findAll(FlatmateTypeData::class.java).map { it.name })
        val shown = main.supportFragmentManager.fragments.filter { it.isVisible }
        assertTrue(shown.single() is HomeFragment)
    }
}
