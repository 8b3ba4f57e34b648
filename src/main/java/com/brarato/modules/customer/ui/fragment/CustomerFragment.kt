/*
 * Shows a list of customers of one resource type, loaded through CustomerApi and bound to a
 * CustomerAdapter. The overrides give the base list-with-filter fragment its request, its row
 * extraction and its adapter. The type comes from the arguments set by newInstance. Tapping the
 * phone icon dials the row's mobile number. Tapping a row opens WithLookDetailActivity and reloads
 * the list when it returns RESULT_OK.
 */
package com.brarato.modules.customer.ui.fragment

import android.app.Activity
import android.view.View
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.base.net.Net
import com.brarato.ext.makeCallByDial
import com.brarato.ext.startForResult
import com.brarato.filter.DropDownMenu
import com.brarato.hazuk.R
import com.brarato.modules.customer.service.api.CustomerApi
import com.brarato.modules.customer.ui.activity.WithLookDetailActivity
import com.brarato.modules.customer.ui.adapter.CustomerAdapter
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.ui.base.list.BaseListWithFilterFragment
import io.reactivex.Observable
import org.jetbrains.anko.intentFor

/**
 * 描述：客户
 */

class CustomerFragment : BaseListWithFilterFragment<CommonResponse<CustomerInfo>, CustomerInfo>() {

    /**
     * Read once from the "type" argument. It falls back to 2 when there are no arguments or no
     * such key, so newInstance(3) gives 3 and a bare constructor gives 2.
     */
    private val typeId: Int by lazy {
        arguments?.getInt("type",2) ?: 2
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<CustomerInfo>?> {
        // Overwrites "recourceType" in the passed request map on every load, so each request is
        // limited to this fragment's type.
        map["recourceType"] = typeId
        return Net.rxRetrofit.create(CustomerApi::class.java).getCustomerContentData(map)
    }


    override fun getObservableResponseList(t: CommonResponse<CustomerInfo>): List<CustomerInfo> {
        return t.data
    }


    override fun getContentAdapter(): BaseQuickAdapter<CustomerInfo, BaseViewHolder> = CustomerAdapter().apply {
        this.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.img_call_phone -> makeCallByDial(this@CustomerFragment, data[i].mobilePhone)
            }
        }
    }


    override fun onItemClickListener(adapter: BaseQuickAdapter<CustomerInfo, BaseViewHolder>, view: View, position: Int) {
        adapter.data[position]?.let {
            // Passes the row's id as "customerId". Only RESULT_OK triggers onRefresh, so a
            // cancelled detail screen leaves the list as it was.
            startForResult(
                    intent = context!!.intentFor<WithLookDetailActivity>("customerId" to it.id)
            ) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh()
                }
            }
        }
    }

    override fun showDropDownMenu(dropDownMenu:DropDownMenu, requestMap:MutableMap<String,Any>):Boolean=false

    override fun addDefaultDecoration(): Boolean=true

    companion object {
        fun newInstance(type: Int) = CustomerFragment().apply {
            arguments = bundleOf(
                "type" to type
            )
        }
    }

    override fun isNeedRefreshByPosition(): Boolean = true

}
