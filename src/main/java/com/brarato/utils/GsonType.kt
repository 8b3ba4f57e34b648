/*
 * Minimal ParameterizedType for telling Gson a generic type at runtime; a null args is treated as
 * no type arguments, and the owner type is always null.
 */
package com.brarato.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class GsonType(
        val raw: Class<*>,
        val args: Array<Type>? = arrayOf()) : ParameterizedType {

    override fun getRawType(): Type = raw

    override fun getActualTypeArguments(): Array<Type> = args ?: arrayOf()

    override fun getOwnerType(): Type? = null
}
