package com.brarato.filter.models

/**
 * 同 Convert，但没选中（"不限"）时 t 为 null
 */
fun interface ConvertAllowNull<T, out R> {
    fun apply(t: T?): R
}
