/*
 * Shows the paged renter-contract list with a four-part drop-down filter and a search box, on the
 * list-with-filter base activity. Filter changes are merged into the shared request map and then
 * trigger a reload from the first page. Each page request then pins verifyFlag, status and the
 * remembered awayStatus before calling ContractApi.getFmContractList. Tapping a row opens a
 * Flutter detail page chosen by the contract's conType.
 */
package com.brarato.modules.contract.ui.activity

import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.base.net.Net
import com.brarato.ext.filterMap
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.contract.service.entity.response.NewContractListResponse
import com.brarato.modules.contract.ui.adapter.ContractAdapter
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.filtermenu.ui.view.FilterViews
import com.brarato.modules.filtermenu.ui.view.FilterViewsContract
import com.brarato.modules.filtermenu.ui.view.filterview.FilterContractMoreView
import com.brarato.service.entity.response.CommonResponse
import com.brarato.ui.base.list.BaseListWithFilterActivity
import io.reactivex.Observable

class ContractRentActivity : BaseListWithFilterActivity<CommonResponse<NewContractListResponse>, NewContractListResponse>() {
    /**
     * Last awayStatus chosen in the filter, kept apart from the request map and written back into
     * every request; it stays 1 until a filter change supplies an Int value.
     */
    private var awayStatus: Int = 1
    override fun setTitleName(): String = "租客合同"

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        DropDownMenuHelper.createInstance(dropDownMenu)
                .addFilterView(FilterViews.createFilterViewBranch(this))
                .addFilterView(FilterViewsContract.createFilterViewContractRentType(this))
                .addFilterView(FilterViewsContract.createFilterContractSignType(this))
                .addFilterView(FilterContractMoreView.createInstance(this))
                .valueChange {
                    // The map is merged first so the awayStatus check below sees the newly chosen
                    // value; a missing or non-Int value leaves the previous one in place.
                    requestMap.filterMap(it)
                    if(requestMap["awayStatus"] != null && requestMap["awayStatus"] is Int) {
                        awayStatus = requestMap["awayStatus"] as Int
                    }
                    refreshFirstPage()
                    Log.e("showDropDownMenu",requestMap.toString())
                }
                .build()
        return true
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<NewContractListResponse>> {
        // These writes run after the filter values are in the map, so verifyFlag 1 and status 3
        // replace whatever the filter put under the same keys, and awayStatus always comes from
        // the field.
        map["verifyFlag"] = 1
        map["status"] = 3
        map["awayStatus"] = awayStatus
        return Net.rxRetrofit.create(ContractApi::class.java).getFmContractList(map)
    }

    override fun getObservableResponseList(t: CommonResponse<NewContractListResponse>)
            : List<NewContractListResponse> = t.data

    override fun getAdapter(): BaseQuickAdapter<NewContractListResponse, BaseViewHolder> = ContractAdapter()

    override fun isNeedRefreshByPosition(): Boolean = true

    override fun addDefaultDecoration(): Boolean = false

    override fun addSearchAction(): Boolean = true

    override fun setSearchHint(): String = "搜: 小区名、公寓名、房间、姓名、手机号"

    override fun onItemClickListener(adapter: BaseQuickAdapter<NewContractListResponse, BaseViewHolder>,
                                     view: View, position: Int) {
        // A null element at the tapped position ends the click without navigating.
        val item = adapter.data[position] ?: return
        // conType 4 or 5 goes to the unconfirmed-contract page and any other value to the normal
        // detail page; both receive contractId under the key "id".
        when (item.conType) {
            4, 5 -> startFlutter(Page.UnConfirmContractDetail, "id" to item.contractId)
            else -> startFlutter(Page.ContractDetail, "id" to item.contractId)
        }
    }
}
