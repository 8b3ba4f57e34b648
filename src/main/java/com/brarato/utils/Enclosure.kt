/*
 * Holds a file name, a url and a name, any of which may be null.
 */
package com.brarato.utils

data class Enclosure(
        val fileName: String?,
        val url: String?,
        val name: String?)
