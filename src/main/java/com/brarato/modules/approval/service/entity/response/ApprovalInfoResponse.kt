/*
 * Contract approval details returned by both detail endpoints. Every parameter has a default, so
 * Kotlin also generates a no-argument constructor, and unset numbers become 0 and unset non-null
 * strings become "".
 */
package com.brarato.modules.approval.service.entity.response

/**
 * As a data class, it gets equals, hashCode and copy over all of these fields.
 */
data class ApprovalInfoResponse(
    val contractId: Int = 0, val bizType: Int = 0, val houseId: Int = 0, val roomId: Int = 0,
    val channelType: Int = 0, val restHour: Int = 0, val certificateCode: Int = 0,
    val paymentCycle: Int = 0, val depositType: Int = 0, val status: Int = 0,
    val addressFull: String = "", val firstName: String = "", val mobilePhone: String? = null,
    val idNum: String? = null, val secondName: String? = null, val smobilePhone: String? = null,
    val sidNum: String? = null, val rentStart: String = "", val rentEnd: String = "",
    val advanceStr: String? = null, val depositCon: String? = null, val feeCon: String? = null,
    val sginUserName: String? = null, val actSginTime: String? = null, val reviewDesc: String? = null,
    val remark: String? = null, val propertyPriceStr: String? = null, val price: Number = 0,
    val fimageCount: List<String>? = null, val imageCount: List<String>? = null
)
