/*
 * Shows a single room item's handover record read-only: its state and its remark, taken from the
 * RoomItem passed as the "roomItem" extra.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.os.Bundle

import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.EmptyUtils
import com.brarato.ext.addBorderView10
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.ui.widget.CustomEditRemark
import com.brarato.ui.widget.CustomListItem

import kotlinx.android.synthetic.main.activity_cost_living_info.*

class RoomItemDetailActivity : BaseActivity() {

    override fun buildView(): Int = R.layout.activity_cost_living_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("房间物品交割")
        fillInfo()
    }

    private fun fillInfo() {
        // A missing extra, or one of another type, returns before anything is added, so the
        // container stays empty.
        val roomItem = intent.getSerializableExtra("roomItem") as? RoomItem ?: return

        container.addBorderView10(context)

        // A way of 1 shows 完好 (intact), and any other value shows 损坏 (damaged).
        val stateStr = if (roomItem.way == 1) "完好" else "损坏"
        container.addView(CustomListItem.createCustomListItem(context, "状态", stateStr)
                .withLine(), CustomListItem.withLinearMargin20(context))

        // The remark row shows 无 when the remark is empty and a blank value otherwise, because the
        // remark text then appears in the disabled box added below.
        container.addView(CustomListItem.createCustomListItem(context, "备注", if (EmptyUtils.isEmpty(roomItem.remark)) "无" else ""),
                CustomListItem.withLinearMargin20(context))
        if (!roomItem.remark.isNullOrEmpty()) {
            container.addView(CustomEditRemark.customEditRemark(context, roomItem.remark
                    ?: "").enabled(false),
                    CustomEditRemark.withMargin(context, 20, 0, 20, 16))
        }
    }
}
