package com.brarato.modules.contract.service.entity.response

//合租合同信息
data class EditFmContractInfoResponse(
    val contract: Contract,
    val flatmate: EditFlatmate
)
