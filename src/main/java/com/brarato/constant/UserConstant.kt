/*
 * Holds the stored key names for the phone number and user id.
 */
package com.brarato.constant

/**
 * <p>SharedPreference key集合</p>
 */
class UserConstant {
    companion object {
        const val KEY_SP_PHONE = "mobile_phone"
        const val KEY_SP_USER_ID = "userId"
    }
}
