/*
 * Shows each Radio as a small tag whose background, weight and colour come from the item's checked
 * state and the private type mode. When type is 2, every tag gets one shared background and only
 * the text colour marks selection.
 */
package com.brarato.modules.meter.ui.widget

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ui.widget.Radio

class MeterRadioAdapter(data: List<Radio>)
    : BaseQuickAdapter<Radio, BaseViewHolder>(R.layout.meter_radio, data) {

    /**
     * Chooses the styling branch in convert. It starts at 2, the single-background mode.
     */
    private var type = 2

    override fun convert(helper: BaseViewHolder, item: Radio) {
        val txTag = helper.getView<TextView>(R.id.tx_tag)
        txTag.text = item.name
        val paint = txTag.paint

        if (type == 2) {
            txTag.background = ContextCompat.getDrawable(mContext, R.drawable.drop_down_tag_normal2)
        } else {
            // In any other mode, both the background and the bold text follow isChecked.
            txTag.background = ContextCompat.getDrawable(mContext, if (item.isChecked) R.drawable.drop_down_tag_selected else R.drawable.drop_down_tag_normal)
            paint.isFakeBoldText = item.isChecked
        }
        // Text colour follows isChecked in every mode.
        txTag.setTextColor(ContextCompat.getColor(mContext, if (item.isChecked) R.color.primary else R.color.fontNormal))
        txTag.textSize = 12f
    }
}
