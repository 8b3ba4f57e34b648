/*
 * Starts MainActivity with TestServer and checks what the start loads. That covers the user in
 * UserCache and UserManager (name, super-master flag, permissions, employees, cycle list), the
 * flatmate types saved in LitePal, and the dictionaries that contract detail tabs display.
 * `startMain` and `idleUntil` pump the main looper until each condition holds or time runs out.
 */
package com.brarato.ui.activity

import android.content.Intent
import android.net.Uri
import androidx.viewpager.widget.ViewPager
import com.brarato.R
import com.brarato.TestServer
import com.brarato.base.cache.UserCache
import com.brarato.common.UserManager
import com.brarato.modules.contract.ui.activity.detail.ContractDetailActivity
import com.brarato.modules.home.HomeFragment
import com.brarato.service.entity.litepal.FlatmateTypeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startFillsTheUserFromTheServerAndShowsTheWorkbench() {
        TestServer.start()
        val main = startMain()
        assertEquals("王店长", UserCache.userName)
        assertTrue(UserCache.isSuperMaster())
        val manager = UserManager.getInstance()
        // FINANCE_R is granted while FINANCE_W is not, so the read and write permissions are told
        // apart.
        assertTrue(manager.hasPermission("FINANCE_R"))
        assertFalse(manager.hasPermission("FINANCE_W"))
        assertEquals(listOf("王店长", "李专员"), manager.employees.map { it.firstName })
        assertEquals("季付", UserManager.cycleList(false)[1].description)
        // The flatmate types are stored in LitePal in the order the server gave them.
        assertEquals(listOf("学生", "上班族", "家庭"), LitePal.findAll(FlatmateTypeData::class.java).map { it.name })
        val shown = main.supportFragmentManager.fragments.filter { it.isVisible }
        // `startMain` waited for at least three fragments, but only one is visible, and it must be
        // HomeFragment.
        assertTrue(shown.single() is HomeFragment)
    }

    // 租客来源 (contract 101's tenant tab) and 银行 (contract 104's owner tab), as the server gave them at start
    @Test
    @Config(qualifiers = "h3000dp")
    fun startFillsTheTenantSourcesAndBanksTheContractTabsShow() {
        TestServer.start()
        startMain()
        // Each triple is a contract id, the tab index to open and a text that tab must show.
        listOf(Triple(101, 2, "门店到访"), Triple(104, 1, "中国工商银行")).forEach { (id, tab, text) ->
            val intent = Intent(RuntimeEnvironment.getApplication(), ContractDetailActivity::class.java).setData(Uri.parse("yxr://activity?contractId=$id"))
            val detail = Robolectric.buildActivity(ContractDetailActivity::class.java, intent).setup()
            // the tabs come once the contract has loaded
            idleUntil { detail.get().findViewById<ViewPager>(R.id.viewPager) != null }
            val pager = detail.get().findViewById<ViewPager>(R.id.viewPager)
            pager.currentItem = tab
            // `idleUntil` throws an AssertionError, with the latest toast text in it, if the text
            // never appears.
            idleUntil { text in pager.texts() }
            // Runs the activity through its lifecycle to the end before the next contract is
            // opened.
            detail.pause().stop().destroy()
        }
    }
}
