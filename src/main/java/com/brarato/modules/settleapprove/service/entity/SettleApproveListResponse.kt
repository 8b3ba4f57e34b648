/*
 * One settlement approval row; every field has a default, so it can also be built with no
 * arguments.
 */
package com.brarato.modules.settleapprove.service.entity

data class SettleApproveListResponse(
    val unrentId: Int = 0, val contractId: Int = 0, val unrentStatus: Int = 0,
    val unrentStatusName: String? = null, val address: String? = null, val rentCycle: String? = null,
    val payment: String? = null, val unrentEmployee: String? = null, val approvalRemark: String? = null
)
