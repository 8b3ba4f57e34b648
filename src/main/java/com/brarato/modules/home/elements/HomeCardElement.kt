package com.brarato.modules.home.elements

import android.text.SpannableString
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.findColor
import com.brarato.ext.setColor
import com.brarato.ext.setTxtColor
import com.brarato.form.model.Element
import com.brarato.modules.home.bean.HomeAction

class HomeCardElement(private val income: List<HomeAction>,
                      private val outcome: List<HomeAction>,
                      private val todo: List<HomeAction>) : Element<Any>("", -302406835) {
    init {
        layoutId = R.layout.item_workbench_card
        decoration = false
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val outcomeLayout = helper.itemView.findViewById<LinearLayout>(R.id.outcome_layout)
        outcomeLayout.setBillAmount(outcome)

        val incomeLayout = helper.itemView.findViewById<LinearLayout>(R.id.income_layout)
        incomeLayout.setBillAmount(income)

        val item1 = helper.itemView.findViewById<LinearLayout>(R.id.item1)
        item1.setTodo(todo[0])
        val item2 = helper.itemView.findViewById<LinearLayout>(R.id.item2)
        item2.setTodo(todo[1])
        val item3 = helper.itemView.findViewById<LinearLayout>(R.id.item3)
        item3.setTodo(todo[2])
        val item4 = helper.itemView.findViewById<LinearLayout>(R.id.item4)
        item4.setTodo(todo[3])
    }

    /**
     * Expects the block's child at index 1 to be the amount TextView and index 2 the count
     * TextView. The amount is white when the total item is permitted and a dimmer white otherwise,
     * and tapping the whole block starts the total item.
     */
    private fun LinearLayout.setBillAmount(billList: List<HomeAction>) {
        val amount = this.getChildAt(1) as TextView
        val cnt = this.getChildAt(2) as TextView
        cnt.setBillCnt(billList[1], billList[2])
        val totalItem = billList[0]
        amount.setTxtColor(if (totalItem.isPermit) R.color.white else R.color.white99 )
        amount.text = totalItem.value
        this.setOnClickListener {
            totalItem.start(this@HomeCardElement.context)
        }
    }

    private fun TextView.setBillCnt(todayItem: HomeAction, weekItem: HomeAction) {
        val todayColor = if (todayItem.isPermit) R.color.white else R.color.white99
        val todayValue = todayItem.value
        val weekValue = weekItem.value

        // Reads "today N entries, within 7 days M entries". For todayValue "12" the text begins
        // "今日 12 笔", and the prefix "今日 " is three characters, so the first span runs from 3 to 5.
        val str = "今日 $todayValue 笔，7日内 $weekValue 笔"
        val spannable = SpannableString(str)
        spannable.setColor(3, 3 + todayValue.length, this@HomeCardElement.context.findColor(todayColor))
        // The string ends with a space and 笔, which is two characters, so the span starts
        // weekValue.length + 2 from the end and stops 2 before it, covering exactly the week
        // number.
        spannable.setColor(spannable.length - weekValue.length - 2, spannable.length - 2, this@HomeCardElement.context.findColor(todayColor))
        this.text = spannable
    }

    /**
     * Child 0 holds the value and child 1 the title. Permitted actions use the dark font color and
     * others the light one.
     */
    private fun LinearLayout.setTodo(data: HomeAction) {
        val txtValue = this.getChildAt(0) as TextView
        val txtTitle = this.getChildAt(1) as TextView
        val color = if (data.isPermit) R.color.fontDark else R.color.fontLight
        txtValue.setTxtColor(color)
        txtValue.text = data.value
        txtTitle.text = data.title

        this.setOnClickListener {
            data.start(this@HomeCardElement.context)
        }
    }
}
