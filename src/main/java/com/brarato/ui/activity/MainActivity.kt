package com.brarato.ui.activity

import android.os.Bundle
import android.widget.RadioGroup
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.network
import com.brarato.base.ui.BaseActivity
import com.brarato.modules.customer.ui.fragment.CustomerFragment
import com.brarato.modules.home.HomeFragment
import com.brarato.modules.usercenter.service.api.UserService
import com.brarato.ui.fragment.MineFragment

/**
 * 首页: 工作台, 客源, 我的
 */
class MainActivity : BaseActivity() {

    private val fragments = listOf(HomeFragment(), CustomerFragment.newInstance(2), MineFragment())

    override fun buildView() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 先取当前用户 (姓名, 头像, 权限, 员工, 选项), 各页按其权限显示
        network {
            val api = Net.jsonRetrofit.create(UserService::class.java)
            val user = api.userInfo()
            // TODO fill UserCache / UserManager
        }.invokeOnCompletion { if (it == null) showTabs() }
    }

    private fun showTabs() {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { transaction.add(R.id.main_container, it).hide(it) }
        transaction.show(fragments[0]).commit()
        findViewById<RadioGroup>(R.id.main_tabs).setOnCheckedChangeListener { _, id ->
            val shown = fragments[listOf(R.id.tab_home, R.id.tab_customer, R.id.tab_mine).indexOf(id)]
            supportFragmentManager.beginTransaction().apply {
                fragments.forEach { if (it == shown) show(it) else hide(it) }
            }.commit()
        }
    }
}
