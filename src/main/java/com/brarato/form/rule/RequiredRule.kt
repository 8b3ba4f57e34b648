/*
 * Validation rule that returns msg when an element's value counts as empty and null otherwise.
 */
package com.brarato.form.rule

import com.brarato.form.model.Element

/**
 * 必填: 值为空 (null, 空白文字, 空列表) 时不通过
 */
class RequiredRule(private val msg: String) : Rule() {

    override fun check(element: Element<*>): String? {
        // Whitespace-only text counts as empty; any other type, such as 0 or false, always passes.
        val empty = when (val value = element.value) {
            null -> true
            is CharSequence -> value.isBlank()
            is Collection<*> -> value.isEmpty()
            is Map<*, *> -> value.isEmpty()
            else -> false
        }
        return if (empty) msg else null
    }

    companion object {
        @JvmStatic
        fun required(msg: String) = RequiredRule(msg)
    }
}
