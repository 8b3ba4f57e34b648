package com.brarato.modules.contract.service.entity.response

/**
 * 紧急联系人
 */
data class ContactResponse(
    val contactMobile1: String? = null,
    val contactName1: String? = null,
    val contactRelationship1: String? = null
)
