/*
 * Serializable set of optional flatmate details; every field is a nullable var that stays null
 * until set.
 */
package com.brarato.modules.contract_tenant.bean

import com.brarato.service.image.ServerImage
import java.io.Serializable

class FlatMateInfo : Serializable {
    var certifsImages: List<ServerImage>? = null
    var birthday: String? = null
    var gender: Int? = null
    var country: Int? = null
    var occupation: Int? = null
    var email: String? = null
    var company: String? = null
}
