package com.brarato.base.cache

// The signed-in user, as the server gave it.
object UserCache {

    var userName: String? = null
    var photo: String? = null
    var superMaster: Boolean = false

    // the company's main account
    fun isSuperMaster(): Boolean = superMaster
}
