/*
 * Fills the finance card with actual and expected income, outcome and balance from one
 * FinanceCount, each formatted by formatNum, and labels both balances with the current month. The
 * balances are worked out here rather than read from the data: actual is income minus outcome, and
 * expected is expectedIncome minus expectedOutcome.
 */
package com.brarato.modules.home.elements

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.DateConvertUtils
import com.brarato.ext.formatNum
import com.brarato.form.model.Element
import com.brarato.modules.home.bean.FinanceCount

class HomeFinanceElement(val data: FinanceCount) : Element<Any>("", 1521666209) {
    init {
        layoutId = R.layout.item_workbench_finance
        decoration = false
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val actualBalanceTxt = helper.getView<TextView>(R.id.act_balance)
        val actualIncomeTxt = helper.getView<TextView>(R.id.act_income)
        val actualOutcomeTxt = helper.getView<TextView>(R.id.act_outcome)
        val expectBalanceTxt = helper.getView<TextView>(R.id.expect_balance)
        val expectIncomeTxt = helper.getView<TextView>(R.id.expect_income)
        val expectOutcomeTxt = helper.getView<TextView>(R.id.expect_outcome)

        // The two-digit month of the current time loses its leading zero, so "03" becomes "3"
        // while "11" stays as it is.
        var month = DateConvertUtils.timeStampToDate(System.currentTimeMillis(), "MM")
        if (month.startsWith("0")) {
            month = month.substring(1)
        }

        actualBalanceTxt.text = (data.income - data.outcome).formatNum()
        actualIncomeTxt.text = data.income.formatNum()
        actualOutcomeTxt.text = data.outcome.formatNum()
        expectIncomeTxt.text = data.expectedIncome.formatNum()
        expectOutcomeTxt.text = data.expectedOutcome.formatNum()
        expectBalanceTxt.text = (data.expectedIncome - data.expectedOutcome).formatNum()

        // Both labels read "<month>月 … balance (yuan)", with the first marked actual and the
        // second expected.
        helper.setText(R.id.act_month,"${month}月实际结余(元)")
        helper.setText(R.id.expect_month,"${month}月预期结余(元)")
    }
}
