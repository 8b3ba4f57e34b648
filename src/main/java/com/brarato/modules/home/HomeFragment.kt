/*
 * Shows the home dashboard as a list of form elements built from a HomeData, first from the cached
 * copy and then from a fresh fetch. onViewCreated draws the cache, wires pull-to-refresh and the
 * header buttons, then calls getHomeData with the loading indicator, and each pull calls it again
 * without one. getHomeData loads the statistics and the display settings, stores both in
 * HomeCache, and on completion stops the refresh and rebuilds the list. createForm picks sections
 * by permission checks and by data counts, using getMenus, getStorage and getDevices.
 */
package com.brarato.modules.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.billy.android.swipe.SmartSwipeRefresh
import com.brarato.R
import com.brarato.base.context.AppProvider
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.ui.BaseFragment
import com.brarato.enumpackage.SearchTypeEnum
import com.brarato.ext.hasPermission
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.home.bean.ApprovalCount
import com.brarato.modules.home.bean.DeviceCount
import com.brarato.modules.home.bean.HomeCache
import com.brarato.modules.home.bean.HomeData
import com.brarato.modules.home.bean.HomeMenu
import com.brarato.modules.home.bean.OperateCount
import com.brarato.modules.home.elements.HomeCardElement
import com.brarato.modules.home.elements.HomeDeviceElement
import com.brarato.modules.home.elements.HomeFinanceElement
import com.brarato.modules.home.elements.HomeMenuElement
import com.brarato.modules.home.elements.HomeSheetElement
import com.brarato.ui.activity.SearchActivity
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TitleElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.widget.PayBarCodeDialog
import com.brarato.utils.pull

import org.jetbrains.anko.startActivity

class HomeFragment : BaseFragment() {


    /**
     * Handle returned by pull, kept so that getHomeData's completion can end the pull; it stays
     * null until onViewCreated sets it.
     */
    private var refresh: SmartSwipeRefresh? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //先显示缓存的首页数据
        createForm(HomeCache.getHomePage())

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Each pull re-runs getHomeData with showLoading false.
        refresh = recyclerView.pull { getHomeData(false) }

        requireView().findViewById<TextView>(R.id.structure_btn).setOnClickListener {
        }
        requireView().findViewById<ImageView>(R.id.search_btn).setOnClickListener {
            context!!.startActivity<SearchActivity>("searchType" to SearchTypeEnum.CONTRACT_RENTER)
        }
        requireView().findViewById<ImageView>(R.id.qr_code_btn).setOnClickListener {
            val dialog = PayBarCodeDialog(context!!)
            dialog.show()
        }

        getHomeData(true)
    }

    private fun getHomeData(showLoading: Boolean) {
        // If the statistics request fails, response keeps the cached value and the completion
        // handler redraws it; with no cache it stays null, so createForm does nothing.
        var response: HomeData? = HomeCache.getHomePage()
        loading(this, showLoading) {
            val api: HomeApi = Net.jsonRetrofit.create(HomeApi::class.java)
            response = api.getHomeData()
            // Saved before the settings request, so a failure there still leaves the new
            // statistics cached and shown.
            HomeCache.saveHomePage(response!!)

            //获取app显示样式
            val homeUI = Net.jsonRetrofit.create(HomeApi::class.java).getHomeUI()
            HomeCache.setYFXFlag(homeUI.showYFXFlag)
            // Falls back to an empty mark when the icon list is null or empty, or its first mark is
            // null.
            HomeCache.setYFCornerMark(homeUI.iconList?.firstOrNull()?.cornerMark ?: "")
        }.invokeOnCompletion {
            // invokeOnCompletion runs after both success and failure, so the pull indicator is
            // ended either way.
            refresh?.finished(true)
            // Once the user has left, the view is gone and there is no list to fill.
            if (view != null) createForm(response)
        }
    }

    /**
     * Each call wraps the list in a new Form and replaces every element in the order added below;
     * a null response changes nothing.
     */
    private fun createForm(response: HomeData?) {
        if (response != null) {
            val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            val form = Form(context!!, rv)
            val elements: MutableList<Element<*>> = mutableListOf()
            //常用功能
            val data = getMenus(response.approvalCount)
            if (data.isNotEmpty()) {
                elements += HomeMenuElement(data)
            }

            //stat
            elements += HomeCardElement(response.income, response.outcome, response.todo)
            //工单
            elements += TitleElement("工单")
            elements += HomeSheetElement(response.sheets)
            //审批
            elements += TitleElement("审批")
            elements += HomeSheetElement(response.approvals)

            // The finance and storage sections each need their own permission code, and each opens
            // with a gap and a title.
            if (hasPermission(this, "HPREPORT_MOETH_R")) {
                elements += DividerElement.gap()
                elements += TitleElement("财务")
                elements += HomeFinanceElement(response.financeCount)
            }
            if (hasPermission(this, "HPREPORT_RENTED_R")) {
                elements += DividerElement.gap()
                elements += TitleElement("库存")
                //房源
                elements += getStorage(response.operateCount)
            }


            //设备
            val devices = getDevices(response.inteligentDeviceCount)
            // The device section, with its gap and title, is added only when at least one device
            // type has a non-zero count.
            if (devices.isNotEmpty()) {
                elements += DividerElement.gap()
                elements += TitleElement("设备")
                elements += devices
            }

            val slogan = AppProvider.context.getString(R.string.slogan)
            elements += TxtElement.slogan(slogan)
            form.replaceElements(elements)
        }
    }

    /**
     * Builds the shortcuts in a fixed order, each gated by one or two permission codes except
     * MALL, which is always added.
     */
    private fun getMenus(count: ApprovalCount): List<HomeMenu> {
        val data = mutableListOf<HomeMenu>()
        if (hasPermission(this, "FMCON_R") || hasPermission(this, "FLCON_R")) {
            data.add(HomeMenu.CONTRACT)
        }
        if (hasPermission(this, "FMCONINFOY_R")) {
            data.add(HomeMenu.RESERVE)
        }
        if (hasPermission(this, "FINANCE_R")) {
            data.add(HomeMenu.BILLS)
        }
        if (hasPermission(this, "HOUSEPOTENTIAL_R")) {
            data.add(HomeMenu.HOUSES)
        }
        if (hasPermission(this, "FMPOTENTIAL_R")) {
            data.add(HomeMenu.TENANTS)
        }
        if (hasPermission(this, "SPACE_R")) {
            data.add(HomeMenu.VACANT)
        }
        data.add(HomeMenu.MALL)
        if (hasPermission(this, "PROMOTE_R")) {
            // ONLINE_SPREAD carries the fixed corner mark New.
            data.add(HomeMenu.ONLINE_SPREAD.mark("New"))
        }
        if (hasPermission(this, "TAPPAGENT_R")) {
            data.add(HomeMenu.OFFLINE_SPREAD)
        }

        // AGENT needs both the permission and the flag cached from the settings response, and it
        // shows the cached corner mark, which may be empty.
        if (HomeCache.showYFX() && hasPermission(this, "DISTRIBUTION_R")) {
            data.add(HomeMenu.AGENT.mark(HomeCache.getYFCornerMark()))
        }

        return data
    }

    /**
     * Returns three cards: totals with the vacancy rate, then the fl counts, then the fm counts.
     */
    private fun getStorage(data: OperateCount): List<Element<*>> {
        val list = mutableListOf<Element<*>>()
        val total = data.allhouse

        val p: Double = if (total.isEmpty() || total == "0") 0.0 else data.kongzhi.toDouble() * 100 / total.toDouble()
        // String.format uses the default locale, so 7.5 shows as "7.50%" here but may get a comma
        // separator elsewhere.
        val part: String = "%.2f".format(p) + "%"
        list += HomeDeviceElement(
            "房源",
            "空置率" to part,
            "全部" to data.allhouse,
            "空置中" to data.kongzhi
        )

        list += HomeDeviceElement(
            "收房统计",
            "今日" to data.flday.toString(),
            "本周" to data.flweek.toString(),
            "本月" to data.flmonth.toString()
        )

        list += HomeDeviceElement(
            "出房统计",
            "今日" to data.fmday.toString(),
            "本周" to data.fmweek.toString(),
            "本月" to data.fmmonth.toString()
        ).setDecoration(false)

        return list
    }

    private fun getDevices(data: List<DeviceCount>): List<Element<*>> {
        val list = mutableListOf<Element<*>>()
        for (device in data) {
            // A device type whose three counts are all zero gets no card.
            if (device.onLineNum > 0 || device.offLineNum > 0 || device.lowPowerNum > 0) {
                list += HomeDeviceElement(
                    device.name, "在线" to device.onLineNum.toString(),
                    "离线" to device.offLineNum.toString(),
                    "低电" to device.lowPowerNum.toString()
                )
            }
        }
        if (list.isNotEmpty())
            // Only the final device card has decoration switched off, and an empty list is left as
            // it is.
            list.last().setDecoration(false)
        return list
    }

}
