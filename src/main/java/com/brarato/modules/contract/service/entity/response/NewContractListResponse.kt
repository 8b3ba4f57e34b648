package com.brarato.modules.contract.service.entity.response

/**
 * 合同列表的一行
 */
data class NewContractListResponse(
    val contractId: Int = 0,
    val conType: Int = 0,
    val conTypeStatus: String = "",
    val passDate: Int = 0,
    val restHour: Int = 0,
    val restRentDate: String = "",
    val settleFlag: Int = 0,
    val unrentStatus: Int = 0,
    val binding: Int = 0,
    val aptBizType: Int = 0,
    val contractType: Int = 0,
    var canSendMsg: Int = 0,
    val channelType: Int = 0,
    val fullAddress: String = "",
    val firstName: String = "",
    val rentStart: String = "",
    val conRentEnd: String = ""
)
