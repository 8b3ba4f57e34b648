/*
 * Handles a row's invite tap. It either shows a toast or opens the Flutter binding page from the
 * top activity. On an OK result it marks the item and redraws that row.
 */
package com.brarato.modules.contract.ui.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.context.LifeCycle
import com.brarato.base.utils.toast
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.modules.contract.service.entity.response.NewContractListResponse
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 列表行的"邀请绑定"：今日已邀请则提示，否则打开绑定页，成功后本行显示"已邀绑定"
 */
class ConvertInviteClickListener(
    private val notCanSendMsg: Boolean,
    private val item: NewContractListResponse,
    private val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!notCanSendMsg) {
            "今日已邀请".toast()
            return
        }
        startFlutter(LifeCycle.stackTop(), Page.BINDINGCONTRACT, mapOf("contractId" to item.contractId, "channelType" to 1)) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                // canSendMsg is set before notifyItemChanged so the rebound row reads the new
                // value; the cast requires the row to still be attached to a RecyclerView with an
                // adapter.
                item.canSendMsg = 1
                (holder.itemView.parent as RecyclerView).adapter!!.notifyItemChanged(holder.adapterPosition)
            }
        }
    }
}
