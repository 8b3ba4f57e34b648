/*
 * Mutable holder for the extra settlement approval filters, all unset at first.
 */
package com.brarato.modules.settleapprove.filterMenu.bean

import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.Employee

/**
 * 结算单审批的更多筛选
 */
class MoreApproveFilterBean {
    var cityData: CityData? = null
    var employee: Employee? = null
    var approvalTimeStart: String? = null
    var approvalTimeEnd: String? = null
    var bizType: Int = 0
    var unrentCommitTimeStart: String? = null
    var unrentCommitTimeEnd: String? = null

    /**
     * True only while nothing is chosen: every nullable field is null and bizType is still 0,
     * which counts as unset.
     */
    fun isVoid() = cityData == null && employee == null && approvalTimeStart == null && approvalTimeEnd == null &&
            bizType == 0 && unrentCommitTimeStart == null && unrentCommitTimeEnd == null
}
