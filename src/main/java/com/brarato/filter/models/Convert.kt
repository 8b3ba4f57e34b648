/*
 * A single-method converter from T to R, so callers can pass a lambda.
 */
package com.brarato.filter.models

fun interface Convert<T, R> {
    fun apply(t: T): R
}
