/*
 * Builds the "Mine" tab, where the user's name and avatar and a row of shortcut buttons open
 * account, wallet, device, meter, feedback and about screens. On view creation it fills the user
 * header, wires the clicks, subscribes to account-change events and loads company and purchase
 * data. loadData stores settlePlan and authStatus; setTags and getWallet later read them. The
 * purchase tip is refreshed again whenever the fragment becomes visible. The bus subscription made
 * in initObservable is released in onDestroyView.
 */
package com.brarato.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.net.network
import com.brarato.base.ui.BaseFragment
import com.brarato.base.utils.Bus
import com.brarato.base.utils.registerInBus
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.hasPermission
import com.brarato.ext.loadUrl
import com.brarato.ext.onClick
import com.brarato.ext.setVisible
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.modules.meter.ui.activity.DeviceActivity
import com.brarato.modules.estate.EstateIndexActivity
import com.brarato.modules.purchase.activity.ServiceListActivity
import com.brarato.modules.purchase.api.PurchaseApi
import com.brarato.modules.usercenter.service.api.UserService
import com.brarato.modules.usercenter.ui.activity.MineAboutActivity
import com.brarato.modules.usercenter.ui.activity.MineAccountManagerActivity
import com.brarato.modules.usercenter.ui.activity.MineFeedBackActivity
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import com.brarato.service.entity.event.ModifyAccountEvent
import com.brarato.ui.activity.WebMeCharActivity

import kotlinx.android.synthetic.main.fragment_mine_layout.*

import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {

    /**
     * Stays 0 until companyInfo answers, so a wallet tap before then takes the old-wallet branch
     * of getWallet.
     */
    private var settlePlan = 0
    /**
     * Only setTags reads it, after loadData assigns it.
     */
    private var authStatus = 0

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        purchase_service.setImageResource(if (isBrarato()) R.drawable.mine_more_bg else R.drawable.me_top_vip)
        initView()
        initObservable()
        loadData()
    }

    private fun loadData() {
        // Both fields are assigned before setTags runs, so the tags never show the default 0
        // values from a finished load.
        loading {
            purchaseStatus()

            val service = Net.jsonRetrofit.create(UserService::class.java)

            val response = service.companyInfo()

            settlePlan = response.settlePlan
            authStatus = response.authStatus
            setTags()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The purchase tip can change while the tab is hidden, so it is fetched again each time
        // the tab is shown.
        if (!hidden) {
            network {
                purchaseStatus()
            }
        }
    }

    private fun initView() {
        showUserInfo()

        qrCodeBtn.onClick {
            context.startActivity<WebMeCharActivity>()
        }

        cons_mine.onClick {
            context.startActivity<MineAccountManagerActivity>()
        }

        purchase_service.onClick {
            onServiceClick()
        }

        ll_wallte.onClick {
            // Each shortcut opens its screen only when the user holds the named permission code;
            // otherwise the given string resource is used as the tip.
            hasPermission("WALLET_R", R.string.tip_no_wallet_permission) {
                getWallet()
            }
        }

        ll_device.onClick {
            hasPermission("DEVICE_R", R.string.tip_no_device_review_permission) {
                context.startActivity<DeviceActivity>()
            }
        }
        ll_meter.onClick {
            hasPermission("COST_R", R.string.tip_no_meter_record_permission) {
                context.startActivity<EstateIndexActivity>("type" to 2)
            }
        }
        item_advice.onClick {
            context.startActivity<MineFeedBackActivity>()
        }

        // The item is hidden, yet its click listener stays set.
        item_laboratory.setVisible(false)

        item_laboratory.setOnClickListener {
            activity?.startFlutter(Page.Purchase)
        }
        item_about_us.onClick {
            context.startActivity<MineAboutActivity>()
        }
        item_settings.onClick {
            context.startActivity<MineAccountManagerActivity>()
        }
    }

    // Only the first tag reflects state: fully opaque when auth status is 2
    private fun setTags() {
        // 102 is 40% of 255, so every tag except an authStatus of 2 shows faded.
        tag_01.imageAlpha = if (authStatus == 2) 255 else 102
        tag_02.imageAlpha = 102
        tag_03.imageAlpha = 102
        tag_04.imageAlpha = 102
    }

    private fun showUserInfo() {
        txt_name.text = UserCache.userName
        img_avatar.loadUrl(UserCache.photo)
    }

    // Settle plan 14 opens the Flutter wallet page, others the old wallet
    fun getWallet() {
        if (settlePlan == 14) {
            activity?.startFlutter(Page.Wallet)
        } else {
            context.startActivity<OldWalletActivity>()
        }
    }

    private fun onServiceClick() {
        // Only the super master account may open the service list; other users get a tip dialog
        // and nothing more.
        if (!UserCache.isSuperMaster()) {
            TipDialog(context).showTip("提示", "抱歉,服务订购仅对主账号开放")
            return
        }
        context.startActivity<ServiceListActivity>()
    }

    suspend fun purchaseStatus() {
        // Because isBrarato returns false, this check always returns before any network call.
        if (!UserCache.isSuperMaster() || !isBrarato()) {
            return
        }
        val api = Net.jsonRetrofit.create(PurchaseApi::class.java)
        val text = api.purchaseStatus().getText()
        // An empty text hides the tip view; requestFocus lets a focus-driven view such as a
        // marquee start.
        tipTxt.setVisible(text.isNotEmpty())
        tipTxt.text = text
        tipTxt.requestFocus()
    }

    private fun initObservable() {
        Bus.bus
                .ofType(ModifyAccountEvent::class.java)
                .subscribe({
                    showUserInfo()
                }, {})
                .registerInBus(this)
    }

    private fun isBrarato(): Boolean {
        // Both literals are fixed and differ, so the result is always false.
        return "Hazuk" == "Brarato"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the subscriptions registered under this fragment, so events never touch views
        // that are gone.
        Bus.unregister(this)
    }
}
