/*
 * Lists room mates as rows of name and phone, with a delete button shown only when editing is
 * allowed. Deleting removes the row from the adapter's own data. Tapping the phone hands the row's
 * current position and bound item to the optional listener.
 */
package com.brarato.modules.contract.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.dpInt
import com.brarato.modules.contract_tenant.bean.FmSign

class RoomMateAdapter(private val isAbleEdit: Boolean, data: List<FmSign>, val listener: ((position: Int, bean: FmSign) -> Unit)?) : BaseQuickAdapter<FmSign, BaseViewHolder>(R.layout.item_mate_list, data) {

    override fun convert(helper: BaseViewHolder, item: FmSign?) {

        val deleteBtn = helper.itemView.findViewById<ImageView>(R.id.deleteBtn)
        val nameTxt = helper.itemView.findViewById<TextView>(R.id.nameTxt)
        val phoneTxt = helper.itemView.findViewById<TextView>(R.id.phoneTxt)
        nameTxt.text = item?.firstName
        phoneTxt.text = item?.mobilePhone
        deleteBtn.visibility = if (isAbleEdit) View.VISIBLE else View.GONE
        val param = nameTxt.layoutParams as LinearLayout.LayoutParams
        // When the delete button is gone, the name gets a 16dp start margin in its place.
        // Reassigning layoutParams below applies the change.
        param.marginStart = if (isAbleEdit) {
            0
        } else {
            16f.dpInt()
        }
        nameTxt.layoutParams = param

        deleteBtn.setOnClickListener {
            // The position is read when clicked, not when bound, so removing earlier rows doesn't
            // shift which row goes. A row already being removed has no position and is left.
            if (helper.adapterPosition != RecyclerView.NO_POSITION) remove(helper.adapterPosition)
        }
        phoneTxt.setOnClickListener {
            // As with delete, the position is read at click time. A null listener makes the tap do
            // nothing.
            if (helper.adapterPosition != RecyclerView.NO_POSITION) listener?.invoke(helper.adapterPosition, item!!)
        }
    }
}
