package com.brarato.modules.contract.service.entity.response

import java.io.Serializable

/**
 * 业主合同信息
 */
data class ContractInfoResponse(
    val id: Int = 0,
    val houseId: Int = 0,
    val roomId: Int = 0,
    val bizType: Int = 0,
    val rentStart: String = "",
    val rentEnd: String = "",
    val price: Float = 0f,
    val deposit: Float = 0f
) : Serializable
