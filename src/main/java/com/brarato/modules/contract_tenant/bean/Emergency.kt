/*
 * One Serializable emergency contact, with the relationship held as an Int code.
 */
package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

class Emergency(var contactName1: String?, var contactMobile1: String?, var contactRelationship1: Int) : Serializable
