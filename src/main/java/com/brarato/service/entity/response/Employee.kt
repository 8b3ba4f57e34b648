/*
 * A serializable employee value whose three fields default to zero or empty text.
 */
package com.brarato.service.entity.response

import java.io.Serializable

data class Employee(
    val employeeId: Int = 0,
    val userName: String = "",
    val firstName: String = ""
) : Serializable
