/*
 * Lists tenant or owner contracts in a filterable list. bizType chooses the billType sent with
 * each request. searchKey starts from the host's search box and is replaced, followed by a
 * refresh, whenever a FilterBySearchEvent arrives on the bus. Bus subscriptions are dropped in
 * onDestroyView, so later events no longer refresh this view.
 */
package com.brarato.modules.contract.ui.fragment.list

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.utils.Bus
import com.brarato.base.utils.registerInBus
import com.brarato.enumpackage.ContractBizTypeEnum
import com.brarato.filter.DropDownMenu
import com.brarato.modules.contract.service.entity.response.NewContractListResponse
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.modules.contract.ui.adapter.ContractAdapter
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.filtermenu.data.event.FilterBySearchEvent
import com.brarato.service.entity.response.CommonResponse
import com.brarato.ui.base.list.BaseListWithFilterFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.Observable

/**
 * 租客或业主的合同列表；搜索词由 ContractActivity 经 Bus 发来
 */
class ContractListFragment : BaseListWithFilterFragment<CommonResponse<NewContractListResponse>, NewContractListResponse>() {

    /**
     * Lazy, so the arguments are read on first use; the fragment must be made by newInstance,
     * because a missing argument makes the cast fail.
     */
    private val bizType by lazy { arguments?.getSerializable("bizType") as ContractBizTypeEnum }

    private var searchKey = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // a tab first opened after a search lists by the search box too
        searchKey = requireActivity().findViewById<EditText>(R.id.searchEdit).text.toString()
        super.onViewCreated(view, savedInstanceState)
        // Each event replaces the key and triggers a full refresh; registerInBus ties the
        // subscription to this fragment so Bus.unregister can remove it.
        Bus.bus.ofType(FilterBySearchEvent::class.java).subscribe {
            searchKey = it.searchKey
            onRefresh()
        }.registerInBus(this)
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<NewContractListResponse>> {
        // Owner lists send billType 5 and every other bizType sends 1, the same codes
        // ContractDetailResponse uses.
        map["billType"] = if (bizType == ContractBizTypeEnum.OWNER) 5 else 1
        map["searchKey"] = searchKey
        return Net.rxRetrofit.create(ContractApi::class.java).getFmContractList(map)
    }

    override fun getObservableResponseList(t: CommonResponse<NewContractListResponse>): List<NewContractListResponse> = t.data

    override fun getContentAdapter(): BaseQuickAdapter<NewContractListResponse, BaseViewHolder> = ContractAdapter()

    override fun onItemClickListener(adapter: BaseQuickAdapter<NewContractListResponse, BaseViewHolder>, view: View, position: Int) {
        val item = adapter.data[position]
        // conType 4 or 5 opens the unconfirmed-contract page; any other value, such as 1, opens
        // the normal detail page, both keyed by contract id.
        when (item.conType) {
            4, 5 -> context.startFlutter(Page.UnConfirmContractDetail, "id" to item.contractId)
            else -> context.startFlutter(Page.ContractDetail, "id" to item.contractId)
        }
    }

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean = false

    override fun addDefaultDecoration(): Boolean = false

    override fun isNeedRefreshByPosition(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    companion object {
        /**
         * Stores the enum as a Serializable in the arguments bundle, which is how bizType reads it
         * back.
         */
        fun newInstance(bizType: ContractBizTypeEnum) = ContractListFragment().apply {
            arguments = bundleOf("bizType" to bizType)
        }
    }
}
