package com.brarato.modules.usercenter.bean

/**
 * 当前登录用户
 */
class UserInfo(
        val userId: Int,
        val userName: String?,
        val photo: String?,
        val superMaster: Boolean,
        val permissions: List<String>
)
