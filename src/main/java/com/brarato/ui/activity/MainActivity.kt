/*
 * Hosts the three main tabs. On creation it fetches the current user over the network and fills
 * UserCache and UserManager with profile, permissions, employees and option lists. It also
 * replaces six LitePal option tables with the server's rows. The tab fragments are added and the
 * RadioGroup is wired only when that whole coroutine finishes without an exception, so the tabs
 * appear only after the user data is in place. An update check is started right after the fetch is
 * launched.
 */
package com.brarato.ui.activity

import android.os.Bundle
import android.widget.RadioGroup
import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.net.Net
import com.brarato.base.net.network
import com.brarato.base.ui.BaseActivity
import com.brarato.common.UserManager
import com.brarato.modules.customer.ui.fragment.CustomerFragment
import com.brarato.modules.home.HomeFragment
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.modules.usercenter.service.api.UserService
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.ChannelData
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.litepal.DemandHouseTypeData
import com.brarato.service.entity.litepal.DemandPointData
import com.brarato.modules.contract_tenant.bean.TenantOptionData
import com.brarato.service.entity.litepal.FlatmateTypeData
import com.brarato.ui.fragment.MineFragment
import com.brarato.service.update.UpgradeChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.litepal.LitePal

/**
 * 首页: 工作台, 客源, 我的
 */
class MainActivity : BaseActivity() {

    /**
     * Built once with the activity; showTabs pairs them by index with the tab id list, so this
     * order must match tab_home, tab_customer, tab_mine.
     */
    private val fragments = listOf(HomeFragment(), CustomerFragment.newInstance(2), MineFragment())

    override fun buildView() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 先取当前用户, 各页按其权限显示
        network { fillUser() }.invokeOnCompletion { if (it == null) showTabs() }
        UpgradeChecker().checkUpdate()
    }

    // 姓名, 头像, 权限, 员工和下拉选项, 如服务器所给
    private suspend fun fillUser() {
        val api = Net.jsonRetrofit.create(UserService::class.java)
        val user = api.userInfo()
        UserCache.userName = user.userName
        UserCache.photo = user.photo
        UserCache.superMaster = user.superMaster
        val manager = UserManager.getInstance()
        manager.setPermissions(user.permissions)
        manager.preference = user.preference
        // autoEmployee is an Rx call read with blockingFirst, which blocks its thread, so it runs
        // on the IO dispatcher and only its data comes back to this coroutine.
        val employees = withContext(Dispatchers.IO) {
            Net.rxRetrofit.create(LoginService::class.java).autoEmployee().blockingFirst().data
        }
        manager.employees = employees
        // The employee whose id equals the user's id, or null when the list holds no such entry.
        manager.defaultEmployee = employees.firstOrNull { it.employeeId == user.userId }
        val options = api.options()
        // A list named "x:1" is stored under "x" with the flag true, while "x" alone or "x:0"
        // gives the flag false.
        options.lists.forEach { (name, list) -> UserManager.putOptions(name.substringBefore(':'), name.endsWith(":1"), list) }
        manager.departLevel = options.departments
        // Each table is cleared before saving so rows from an earlier login are not kept beside
        // the new ones.
        listOf(FlatmateTypeData::class.java, DemandHouseTypeData::class.java, DemandPointData::class.java, CityData::class.java, ChannelData::class.java, BankData::class.java).forEach { LitePal.deleteAll(it) }
        LitePal.saveAll(options.flatmateTypes)
        LitePal.saveAll(options.demandHouseTypes)
        LitePal.saveAll(options.demandPoints)
        LitePal.saveAll(options.cities)
        LitePal.saveAll(options.channels)
        LitePal.saveAll(options.banks)
        TenantOptionData.fill()
    }

    private fun showTabs() {
        val transaction = supportFragmentManager.beginTransaction()
        // All fragments are added hidden in one transaction and then the first is shown; later
        // switches only toggle visibility, so no fragment is recreated.
        fragments.forEach { transaction.add(R.id.main_container, it).hide(it) }
        transaction.show(fragments[0]).commit()
        // The three tab ids map to fragments 0, 1 and 2 in that order.
        findViewById<RadioGroup>(R.id.main_tabs).setOnCheckedChangeListener { _, id ->
            val shown = fragments[listOf(R.id.tab_home, R.id.tab_customer, R.id.tab_mine).indexOf(id)]
            supportFragmentManager.beginTransaction().apply {
                // Shows only the chosen fragment and hides the other two.
                fragments.forEach { if (it == shown) show(it) else hide(it) }
            }.commit()
        }
    }
}
