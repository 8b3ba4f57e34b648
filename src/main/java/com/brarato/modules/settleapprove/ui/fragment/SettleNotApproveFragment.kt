/*
 * Configures the pending-approval list by adding verifyFlag 0 to its request parameters. It also
 * builds a four-part drop-down filter menu: sort order, employee, department and a "more" filter.
 * Each menu change merges the selected values into the shared requestMap and then triggers
 * onRefresh.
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

/*
 * 待审批的Fragment 数据实体和View
 */
class SettleNotApproveFragment : BaseSettleApproveFragment() {

    /**
     * Changes the passed map in place and returns that same map, replacing any existing verifyFlag
     * value.
     */
    override fun getContentTypeMap(map: MutableMap<String, Any>): MutableMap<String, Any> {
        map["verifyFlag"] = 0
        return map
    }

    /**
     * Builds nothing when the fragment has no context, and view!! throws if the fragment's view is
     * null.
     */
    override fun createFilterMenu(employee: MutableList<Employee>) {
        // Option id 1 means newest application first and id 2 means oldest first. The id is sent
        // as the sort value.
        val sortOptions = arrayListOf<BaseBean>()
        sortOptions.add(BaseBean(1, "申请时间降序"))
        sortOptions.add(BaseBean(2, "申请时间升序"))
        context?.apply {
            DropDownMenuHelper
                    .createInstance(view!!.findViewById<DropDownMenu>(R.id.dropDownMenu))
                    .addFilterView(ListFilterView.createInstance(this, 0)
                            .setOptions(sortOptions)
                            .setOptionToString(object : Convert<BaseBean, String> {
                                override fun apply(t: BaseBean): String = t.name
                            })
                            .setDisplayValue(object : Convert<BaseBean, String> {
                                override fun apply(t: BaseBean): String = t.name
                            })
                            .setValueToServer(object : ConvertAllowNull<BaseBean, Map<String, Any>> {
                                // A null selection gives an empty map, so no sort key is added.
                                // For example, picking the ascending option gives {sort=2}.
                                override fun apply(t: BaseBean?): Map<String, Any> = object : HashMap<String, Any>() {
                                    init {
                                        // sort order chosen in the menu
                                        if (t != null) put("sort", t.id)
                                    }
                                }
                            })
                            .setTitle("排序")
                            .build())
                    .addFilterView(createEmployee(employee, 1))
                    .addFilterView(createDepartment())
                    .addFilterView(FilterMoreApproval.createInstance(this, 3, 1, employee)
                            .setValueToServer(object : ConvertAllowNull<MoreApproveFilterBean, Map<String, Any>> {
                                // Passes the more-filter selection, which may be null, to
                                // moreApproveFilterMap from the base class.
                                override fun apply(t: MoreApproveFilterBean?): Map<String, Any> = moreApproveFilterMap(t)
                            })
                            .setDisplayValue(object : Convert<MoreApproveFilterBean, String> {
                                // The label stays the same whatever options are selected inside
                                // the filter.
                                override fun apply(t: MoreApproveFilterBean): String = "筛选"
                            })
                            .setTitle("筛选")
                            .build())
                    .valueChange(Consumer<Map<String, Any>> {
                        requestMap.filterMap(it)
                        onRefresh()
                        Log.e("showDropDownMenu", requestMap.toString())
                    })
                    .build()
        }
    }
}
