package com.brarato.modules.contract.service.entity.response

import com.brarato.service.image.URLImage
import java.io.Serializable

/**
 * 业主信息
 */
data class ContractPersonResponse(
    val billType: Int = 0,
    val binding: Int = 0,
    val status: Int = 0,
    val firstName: String? = null,
    val mobilePhone: String? = null,
    val idNumType: Int? = null,
    val idNum: String? = null,
    val gender: Int? = null,
    val country: Int? = null,
    val birthday: String? = null,
    val occupation: Int? = null,
    val company: String? = null,
    val email: String? = null,
    val payee: String? = null,
    val bankNo: String? = null,
    val bankId: Int? = null,
    val serverImage: List<URLImage>? = null
) : Serializable
