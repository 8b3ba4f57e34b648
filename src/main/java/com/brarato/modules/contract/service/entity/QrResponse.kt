package com.brarato.modules.contract.service.entity

/**
 * 签约二维码；qrCodeContent 为空时二维码还在生成
 */
data class QrResponse(
    val qrCodeContent: String? = null,
    val logoUrl: String? = null,
    val processImageUrl: String? = null,
    val onlineFlag: Int = 0,
    val onlineContractId: Int? = null,
    val title: String? = null,
    val message1: String? = null
)
