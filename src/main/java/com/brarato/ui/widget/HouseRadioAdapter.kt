/*
 * Binds Radio items to tag TextViews, colouring the text by isChecked and picking the background
 * by the type mode set with setType.
 */
package com.brarato.ui.widget

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R

class HouseRadioAdapter(data: List<Radio>) : BaseQuickAdapter<Radio, BaseViewHolder>(R.layout.item_select_menu, data) {
    private var type = 1

    fun setType(type: Int) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: Radio) {
        val tvTag = helper.getView<TextView>(R.id.tx_tag)
        tvTag.text = item.name
        // In type 2 every tag gets the same background, and the checked state shows only through
        // the text colour. Other types also switch the background. setType takes effect on the
        // next bind.
        tvTag.background = ContextCompat.getDrawable(mContext,
                if (type == 2) R.drawable.drop_down_tag_normal2
                else if (item.isChecked) R.drawable.drop_down_tag_selected else R.drawable.drop_down_tag_normal)

        tvTag.setTextColor(ContextCompat.getColor(mContext, if (item.isChecked) R.color.primary else R.color.fontNormal))
        tvTag.textSize = 12f
    }
}
