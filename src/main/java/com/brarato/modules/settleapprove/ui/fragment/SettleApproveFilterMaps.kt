/*
 * Turns each settlement approval filter pick into its request parameters; a null pick or field
 * gives that key a null value, which the unchecked cast keeps in the map.
 */
package com.brarato.modules.settleapprove.ui.fragment

import com.brarato.modules.settleapprove.filterMenu.bean.MoreApproveFilterBean
import com.brarato.service.entity.bean.BaseBean
import com.brarato.service.entity.response.Employee
import com.brarato.ui.widget.filterBranch.DepartmentBean

// A null value removes the key from the request (filterMap), so "全部" clears the filter.
@Suppress("UNCHECKED_CAST")
private fun clearable(vararg pairs: Pair<String, Any?>) = mapOf(*pairs) as Map<String, Any>

fun employeeFilterMap(t: Employee?) = clearable("employeeId" to t?.employeeId)

fun departmentFilterMap(t: DepartmentBean?) = clearable("departmentId" to t?.id)

fun approveStatusFilterMap(t: BaseBean?) = clearable("unrentStatus" to t?.id)

/**
 * bizType 0 is treated as no choice, like a null bean; a bean with only a city set gives cityId
 * plus six null keys.
 */
fun moreApproveFilterMap(t: MoreApproveFilterBean?) = clearable(
    "cityId" to t?.cityData?.cityId, "approvalEmployeeId" to t?.employee?.employeeId,
    "bizType" to t?.bizType?.takeIf { it != 0 }, "startTime" to t?.unrentCommitTimeStart,
    "endTime" to t?.unrentCommitTimeEnd, "approvalTimeStart" to t?.approvalTimeStart, "approvalTimeEnd" to t?.approvalTimeEnd
)
