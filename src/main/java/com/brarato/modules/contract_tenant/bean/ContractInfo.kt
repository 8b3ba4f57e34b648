/*
 * Serializable signing details; tagId defaults to 1, the ids to 0 and the time to null.
 */
package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

class ContractInfo(var tagId: Int = 1, val parentId: Int = 0, var sginUserId: Int = 0, var actSginTime: String? = null) : Serializable
