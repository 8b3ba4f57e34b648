package com.brarato.modules.contract.service.entity.response

/**
 * flag 不为 0 时有待审批的抄表费用
 */
data class ContractCheckResult(val flag: Int = 0, val message: String? = null, val costRecordId: Int? = null)
