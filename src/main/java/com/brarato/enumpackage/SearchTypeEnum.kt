/*
 * One constant with no fields; only its identity and name matter.
 */
package com.brarato.enumpackage

enum class SearchTypeEnum {
    CONTRACT_RENTER
}
