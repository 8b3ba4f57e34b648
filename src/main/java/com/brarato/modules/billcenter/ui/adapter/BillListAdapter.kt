/*
 * Binds a sectioned bill list: header items show their header text, and each content item unwraps
 * a Bill and fills a CustomListIconItem row with its type name, split icon, deadline subtitle and
 * amount. The amount shown depends on the bill's status.
 */
package com.brarato.modules.billcenter.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.NumberUtils
import com.brarato.ext.setDrawableEnd
import com.brarato.modules.billcenter.service.entity.response.Bill
import com.brarato.service.entity.bean.BillSection
import com.brarato.ui.widget.CustomListIconItem

class BillListAdapter(val context: Context, layoutResId: Int, sectionHeadResId: Int, data: List<BillSection>)
    : BaseSectionQuickAdapter<BillSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(helper: BaseViewHolder, item: BillSection) {
        helper.setText(R.id.tx_header, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: BillSection) {
        // The cast throws if a content section wraps anything other than a Bill.
        val bill = item.t as Bill
        helper.getView<CustomListIconItem>(R.id.custom_list_icon).apply {
            // Compares against the last item of the whole adapter data, not the section, so only
            // the final row of the list drops its bottom border.
            isShowBottomBorder(item != data.last())
            txtTitle.apply {
                text = bill.typeName
                // Only bills with splitStatus 1 get the ic_chai end icon.
                setDrawableEnd(if (bill.splitStatus == 1) R.drawable.ic_chai else 0)
            }
            txtSubTitle.text = "应付日：${bill.deadLine}"
            // With status 1 the full payment is shown; any other status, such as 0 or 2, shows
            // leftPayment instead.
            txtTitleRight.text = NumberUtils.formatNum(if (bill.status == 1) bill.payment else bill.leftPayment)
        }
    }
}
