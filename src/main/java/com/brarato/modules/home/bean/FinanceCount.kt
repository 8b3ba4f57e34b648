/*
 * Holds expected and actual income and outcome amounts as doubles.
 */
package com.brarato.modules.home.bean

data class FinanceCount(
        val expectedIncome: Double,
        val expectedOutcome: Double,
        val income: Double,
        val outcome: Double
)
