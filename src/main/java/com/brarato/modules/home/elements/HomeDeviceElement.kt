/*
 * Shows a titled device card with three name and value rows taken from the first three pairs.
 * convert writes each pair's first into a name view and its second into the matching value view,
 * so fewer than three pairs throw and any extra pairs are ignored.
 */
package com.brarato.modules.home.elements

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element
import kotlin.Pair

class HomeDeviceElement(val name: String, vararg val pairs: Pair<String, String>): Element<Any>("", 1724483847) {
    init {
        layoutId = R.layout.item_workbench_device
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val value1 = helper.getView<TextView>(R.id.form_value1)
        val value2 = helper.getView<TextView>(R.id.form_value2)
        val value3 = helper.getView<TextView>(R.id.form_value3)
        helper.setText(R.id.form_title, name)
        helper.setText(R.id.form_name1, pairs[0].first)
        helper.setText(R.id.form_name2, pairs[1].first)
        helper.setText(R.id.form_name3, pairs[2].first)
        value1.text = pairs[0].second
        value2.text = pairs[1].second
        value3.text = pairs[2].second
    }
}
