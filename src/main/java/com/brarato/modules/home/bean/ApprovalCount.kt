package com.brarato.modules.home.bean

/**
 *    desc   :审批接口实体
 */
data class ApprovalCount(
    val unrentApprovalCount: Int,
    val contractCount: Int,
    val generationBillsCount: Int = 0,//抄表审核
    val streamCount: Int = 0//流水审批
)
