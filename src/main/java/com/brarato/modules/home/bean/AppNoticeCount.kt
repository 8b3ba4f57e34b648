/*
 * Holds home-screen reminder counts and overdue amounts, exposing income and outcome as those
 * amounts divided by 10000.
 */
package com.brarato.modules.home.bean

data class AppNoticeCount(
        val overdueIncomeAmount: Float,    //逾期未交收入
        val overdueOutcomeAmount: Float,   //逾期未付支出
        val sevenOutcome: Int,         //7天内待付
        val todayOutcome: Int,         //今日待付
        val todayIncome: Int,          //今日待收
        val sevenIncome: Int,          //7天内待收
        val checkIn: Int,
        val unrent: Int,               //退租未结算
        val overdueCheckOut: Int,      //合同已逾期
        val checkOut: Int,
        val soonCheckOut: Int
) {
    /**
     * Recomputed on each read, so an overdueIncomeAmount of 25000 gives 2.5; outcome scales the
     * same way.
     */
    val income get() = overdueIncomeAmount / 10000
    val outcome get() = overdueOutcomeAmount / 10000
}
