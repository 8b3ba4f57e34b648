/*
 * Lists settlement statements that have already been approved, marking every request with
 * verifyFlag 1. After employees load, it builds a four-column filter menu: approval status,
 * approver, department and a more-filters panel. Any filter change merges the selected values into
 * requestMap and reloads the list.
 */
package com.brarato.modules.settleapprove.ui.fragment

import android.util.Log

import com.brarato.R
import com.brarato.ext.filterMap
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.filter.elements.ListFilterView
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ConvertAllowNull
import com.brarato.modules.settleapprove.filterMenu.FilterMoreApproval
import com.brarato.modules.settleapprove.filterMenu.bean.MoreApproveFilterBean
import com.brarato.service.entity.bean.BaseBean
import com.brarato.service.entity.response.Employee

import io.reactivex.functions.Consumer

/**
 * 结算单已审批
 */
class SettleApproveFragment : BaseSettleApproveFragment() {

    override fun getContentTypeMap(map: MutableMap<String, Any>): MutableMap<String, Any> {
        // Writes into the map it receives and returns that same map, so the caller's request map
        // keeps verifyFlag 1.
        map["verifyFlag"] = 1
        return map
    }

    override fun createFilterMenu(employee: MutableList<Employee>) {
        //筛选数据集
        val applyStatus: ArrayList<BaseBean> = arrayListOf(BaseBean(2, "已通过"), BaseBean(4, "已驳回"))

        // If the fragment has no context when the employee response arrives, no menu is built at
        // all.
        context?.let {
            // Filter views are added in the same order as the indexes given at creation. Status is
            // 0, createEmployee uses 1, createDepartment uses 2 and the more-filters panel uses 3.
            DropDownMenuHelper.createInstance(view!!.findViewById<DropDownMenu>(R.id.dropDownMenu))
                //审批状态
                .addFilterView(
                    ListFilterView.createInstance(it, 0)
                        .setOptions(applyStatus)
                        .setNeedAll(true)
                        .setOptionToString(object : Convert<BaseBean, String> {
                            override fun apply(t: BaseBean): String = t.name
                        })
                        .setDisplayValue(object : Convert<BaseBean, String> {
                            override fun apply(t: BaseBean): String = t.name
                        })
                        .setValueToServer(object : ConvertAllowNull<BaseBean, Map<String, Any>> {
                            override fun apply(t: BaseBean?): Map<String, Any> = approveStatusFilterMap(t)
                        })
                        .setTitle("审批状态").build()
                )
                //审批人
                .addFilterView(createEmployee(employee, 2))
                //部门
                .addFilterView(createDepartment())
                //更多筛选
                .addFilterView(
                    FilterMoreApproval.createInstance(it, 3, 2, employee)
                        .setValueToServer(object : ConvertAllowNull<MoreApproveFilterBean, Map<String, Any>> {
                            override fun apply(t: MoreApproveFilterBean?): Map<String, Any> = moreApproveFilterMap(t)
                        })
                        .setDisplayValue(object : Convert<MoreApproveFilterBean, String> {
                            // The more-filters column always shows the fixed label 筛选 (filter),
                            // whatever values are picked in it.
                            override fun apply(t: MoreApproveFilterBean): String = "筛选"
                        })
                        .setTitle("筛选")
                        .build()
                ).valueChange(Consumer {
                    // The changed values are merged into the shared requestMap first. onRefresh
                    // therefore reloads with the new filters together with verifyFlag.
                    requestMap.filterMap(it)
                    onRefresh()
                    Log.e("showDropDownMenu", requestMap.toString())
                }).build()
        }
    }
}
