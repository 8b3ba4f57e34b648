/*
 * Binds Radio items to tag TextViews in a caller-supplied layout. Text colour follows isChecked,
 * and outside type 2 the background and a fake-bold paint flag also mark checked items. It uses
 * the context passed to the constructor for drawables and colours.
 */
package com.brarato.ui.widget

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R

class RadioAdapter(val context: Context, layoutResId: Int, data: List<Radio>) : BaseQuickAdapter<Radio, BaseViewHolder>(layoutResId, data) {
    private var type = 1

    fun setType(type: Int) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: Radio) {
        val tvTag = helper.getView<TextView>(R.id.tx_tag)
        tvTag.text = item.name
        val paint = tvTag.paint
        // Type 2 uses one plain background for all items and leaves the paint's bold flag
        // untouched. Other types set the background and bold from isChecked on every bind.
        if (type == 2) {
            tvTag.background = ContextCompat.getDrawable(context, R.drawable.drop_down_tag_normal2)
        } else {
            tvTag.background = ContextCompat.getDrawable(context, if (item.isChecked) R.drawable.drop_down_tag_selected else R.drawable.drop_down_tag_normal)
            paint.setFakeBoldText(item.isChecked)
        }
        tvTag.setTextColor(ContextCompat.getColor(context, if (item.isChecked) R.color.primary else R.color.fontNormal))
    }
}
