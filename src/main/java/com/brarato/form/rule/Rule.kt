/*
 * Base of form validation: check returns a message on failure and null on success, and the
 * companion builds common rules.
 */
package com.brarato.form.rule

import com.brarato.form.model.Element

/**
 * 表单校验规则
 */
abstract class Rule {

    /**
     * 不符合规则时返回提示, 符合返回 null
     */
    abstract fun check(element: Element<*>): String?

    companion object {
        @JvmStatic
        fun required(msg: String): Rule = RequiredRule(msg)

        /**
         * allowEmpty: 为空时是否通过
         */
        @JvmStatic
        fun phone(msg: String, allowEmpty: Boolean): Rule = object : Rule() {
            override fun check(element: Element<*>): String? {
                // Any value type is checked through its trimmed toString. The check passes only
                // for 1 followed by exactly 10 digits, so " 12345678901 " passes after trimming.
                val text = element.value?.toString()?.trim()
                if (text.isNullOrEmpty()) return if (allowEmpty) null else msg
                return if (Regex("^1\\d{10}$").matches(text)) null else msg
            }
        }

        /**
         * 必须大于 min
         */
        @JvmStatic
        fun minFloat(min: Number, errMsg: String, emptyMsg: String): Rule = object : Rule() {
            override fun check(element: Element<*>): String? {
                // Null or non-numeric text returns emptyMsg. The comparison is strict, so min 0
                // rejects "0" with errMsg.
                val value = element.value?.toString()?.toFloatOrNull() ?: return emptyMsg
                return if (value > min.toFloat()) null else errMsg
            }
        }

        /**
         * 不能大于 limit, includeZero 为 false 时 0 也不通过
         */
        @JvmStatic
        fun maxFloat(limit: Float, errContent: String, includeZero: Boolean): Rule = object : Rule() {
            override fun check(element: Element<*>): String? {
                // Null or non-numeric text passes. With limit 100, "100" passes and "100.5" fails,
                // and "0" fails when includeZero is false.
                val value = element.value?.toString()?.toFloatOrNull() ?: return null
                return if (value > limit || (!includeZero && value == 0f)) errContent else null
            }
        }

        @JvmStatic
        fun nullRule(): Rule = object : Rule() {
            // Always passes.
            override fun check(element: Element<*>): String? = null
        }
    }
}
