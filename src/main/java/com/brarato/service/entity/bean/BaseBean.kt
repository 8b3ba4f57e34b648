/*
 * Serializable id and name pair whose string form is just the name.
 */
package com.brarato.service.entity.bean

import java.io.Serializable

data class BaseBean(val id: Int, val name: String) : Serializable {
    override fun toString(): String = name
}
