package com.brarato.modules.usercenter.bean

import com.brarato.common.UserManager

/**
 * 当前登录用户
 */
class UserInfo(
        val userId: Int,
        val userName: String?,
        val photo: String?,
        val superMaster: Boolean,
        val permissions: List<String>,
        val preference: UserManager.Preference?
)
