/*
 * Holds one lock authorization as immutable values: ids, holder name and phone, open type, start
 * and end times with string forms, status, password data and integer flags; several fields are
 * typed Any.
 */
package com.brarato.service.entity.response

/**
 * Being a data class, equality, hashCode, copy and toString cover all listed fields, including the
 * Any-typed ones.
 */
data class AddLockAuthResponse(
        val authId: Int,
        val lockId: Int,
        val name: String,
        val phone: String,
        val openType: Int,
        val openTypeStr: String,
        val autherName: String,
        val end: Long,
        val endStr: String,
        val start: Long,
        val startStr: String,
        val status: Any,
        val statusStr: String,
        val password: Any,
        val passwordId: String,
        val activeCode: Any,
        val parentAuthId: Any,
        val frozenFlag: Int,
        val deleteFlag: Int,
        val updateFlag: Int,
        val enabledAuthFlag: Int,
        val needSendMsg: Any
)
