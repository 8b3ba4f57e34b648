/*
 * Binds tenement type entries to rows whose layout the caller supplies, setting each row's label
 * and icon and showing or hiding a confirm check mark from the entry's isChoice flag.
 */
package com.brarato.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.bean.TenementTypeBean

class TextAdapter(layoutResId: Int, data: List<TenementTypeBean>?) : BaseQuickAdapter<TenementTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TenementTypeBean) {
        helper.setText(R.id.tv_item, item.content).setImageDrawable(R.id.img_item, item.drawable)
                .setImageDrawable(R.id.img_choice, ContextCompat.getDrawable(mContext, R.drawable.ic_confirm))
                .setGone(R.id.img_choice, item.isChoice)
    }

}
