package com.brarato.utils

object MapRemoveNullUtil {

    // Drops the entries whose value is null, in place.
    @JvmStatic
    fun removeNullKey(map: MutableMap<String, *>) {
        map.values.removeAll { it == null }
    }
}
