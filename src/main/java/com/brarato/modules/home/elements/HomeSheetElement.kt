/*
 * Fills four fixed SheetView slots from the first four HomeAction entries, setting each slot's
 * value, title, value color and click action.
 */
package com.brarato.modules.home.elements

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element
import com.brarato.modules.home.bean.HomeAction
import com.brarato.ui.widget.SheetView

class HomeSheetElement(val data: List<HomeAction>): Element<Any>("", -1712810180) {
    init {
        layoutId = R.layout.item_workbench_sheets
        decoration = false
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val sheets = arrayOf(
                helper.itemView.findViewById<SheetView>(R.id.sheet1),
                helper.itemView.findViewById(R.id.sheet2),
                helper.itemView.findViewById(R.id.sheet3),
                helper.itemView.findViewById(R.id.sheet4)
        )

        // getOrNull lets a list shorter than four pass. Missing slots get null and go INVISIBLE,
        // which keeps their space in the layout, and entries past the fourth are ignored.
        for (i in 0..3) {
            sheets[i].setSheet(data.getOrNull(i))
        }
    }

    private fun SheetView.setSheet(data: HomeAction?) {
        this.visibility = if (data == null) View.INVISIBLE else View.VISIBLE
        data?.let {
            // Permitted actions show the value in the dark font color and others in the light one.
            // A tap starts the action with the element's context.
            val color = if (data.isPermit) R.color.fontDark else R.color.fontLight
            this.setValueColor(color)
            this.setValue(data.value)
            this.setText(data.title)

            this.setOnClickListener {
                data.start(this@HomeSheetElement.context)
            }
        }
    }
}
