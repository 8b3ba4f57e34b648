/*
 * Shows the room items passed in the launching intent as a list. Each item becomes a row with its
 * name and count, a right arrow and a divider. Tapping a row opens RoomItemDetailActivity with
 * that item.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.os.Bundle
import android.widget.LinearLayout
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.addBorderView10
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.ui.widget.CustomListItem
import org.jetbrains.anko.startActivity

class RoomItemsInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("房间物品交割")
        fillInfo()
    }

    private fun fillInfo() {
        val parcelableArrayExtra = intent.getParcelableArrayExtra("roomItems")
        val container = findViewById<LinearLayout>(R.id.container)
        container.addBorderView10(context)
        // If the "roomItems" extra is absent, only the border view is added and the list stays
        // empty. Each element is cast to RoomItem, so an element of any other type throws.
        parcelableArrayExtra?.forEach {
            val roomItem = it as RoomItem
            CustomListItem.createCustomListItem(context, roomItem.iname, "${roomItem.count}")
                .withRightArrow().withLine().apply {
                    setOnClickListener {
                        this@RoomItemsInfoActivity.context.startActivity<RoomItemDetailActivity>("roomItem" to roomItem)
                    }
                }.let {
                    findViewById<LinearLayout>(R.id.container).addView(it, CustomListItem.withLinearMargin20(context))
                }
        }
    }


    /**
     * The reused layout must contain the container LinearLayout that fillInfo looks up.
     */
    override fun buildView(): Int {
        return R.layout.activity_cost_living_info
    }
}
