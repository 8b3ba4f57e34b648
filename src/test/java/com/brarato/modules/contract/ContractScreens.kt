package com.brarato.modules.contract

import com.brarato.TestServer
import com.brarato.common.UserManager

/** Shared step of the contract screens' tests: the server and the user's permissions (waiting and reading texts: purchase.Screens). */
object ContractScreens {

    fun start(vararg permissions: String) = TestServer.start().also {
        UserManager.getInstance().setPermissions(permissions.toList())
    }
}
