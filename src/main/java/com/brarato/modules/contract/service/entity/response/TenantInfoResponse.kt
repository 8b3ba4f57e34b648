/*
 * Tenant details: name, phone, ID type, certificate code and origin are non-null with defaults.
 * Identity number, images, contacts, personal fields and co-signers are nullable.
 */
package com.brarato.modules.contract.service.entity.response

import com.brarato.modules.contract_tenant.bean.FmSign

/**
 * 承租人信息
 */
data class TenantInfoResponse(
    val firstName: String = "",
    val mobilePhone: String = "",
    val idNumType: Int = 0,
    val idNum: String? = null,
    val certificateCode: Int = 0,
    val certifsImages: List<CertifsImage>? = null,
    val contact: List<Contact>? = null,
    val birthday: String? = null,
    val gender: Int? = null,
    val country: Int? = null,
    val occupation: Int? = null,
    val email: String? = null,
    val company: String? = null,
    val checkInType: Int? = null,
    val fmSignList: List<FmSign>? = null,
    val origin: Int = 0
) {
    /**
     * name is a var, so it can be changed after the object is built, while url stays fixed.
     */
    data class CertifsImage(var name: String? = null, val url: String? = null)

    /**
     * Unlike ContactResponse, the relationship here is an Int code rather than a string.
     */
    data class Contact(
        val contactMobile1: String? = null,
        val contactName1: String? = null,
        val contactRelationship1: Int? = null
    )
}
