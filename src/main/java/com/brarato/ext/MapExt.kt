package com.brarato.ext

import java.lang.reflect.Modifier

// Copies the entries of src that have a value; a key whose value is null is removed.
@Suppress("UNCHECKED_CAST")
fun <V> MutableMap<String, V>.filterMap(src: Map<String, *>?) {
    src?.forEach { (key, value) -> if (value != null) put(key, value as V) else remove(key) }
}

// The fields of a bean (and of its superclasses) by name.
fun Any.serializeToMap(): Map<String, Any?> {
    val map = LinkedHashMap<String, Any?>()
    var type: Class<*>? = javaClass
    while (type != null && type != Any::class.java) {
        type.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
            .forEach { if (!map.containsKey(it.name)) { it.isAccessible = true; map[it.name] = it.get(this) } }
        type = type.superclass
    }
    return map
}
