/*
 * Lists the fees included in the rent as read-only rows, one per string in the "rentContainFee"
 * extra, below a leading gap divider.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.os.Bundle

import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.brarato.ui.form.DividerElement

import kotlinx.android.synthetic.main.activity_rent_contain_fee.*

class RentContainFeeInfoActivity : BaseActivity() {

    override fun buildView(): Int = R.layout.activity_rent_contain_fee

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("租金包含费用")
        fillInfo()
    }

    /**
     *  填充信息
     */
    private fun fillInfo() {
        val fees = intent.getStringArrayExtra("rentContainFee")

        val form = Form(context, recyclerView)

        val elements = mutableListOf<Element<*>>()

        elements.add(DividerElement.gap())

        // Each fee string becomes a row title with an empty value, and only the last row has its
        // decoration turned off; with three fees, rows 0 and 1 keep it and row 2 does not.
        fees.forEachIndexed { index, s ->
            elements.add(
                    TextElement.createInstance(null)
                            .setTitle(s)
                            .setValue("")
                            .setDecoration(index != fees.size - 1)
            )
        }

        form.replaceElements(elements)
    }
}
