/*
 * Mutable co-signer record that is Serializable; all its fields are nullable and start as null.
 */
package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

/**
 * 同住人
 */
class FmSign : Serializable {
    var firstName: String? = null
    var mobilePhone: String? = null
    var idNumType: Int? = null
    var idNum: String? = null
    var gender: Int? = null
    var country: Int? = null
    var occupation: Int? = null
}
