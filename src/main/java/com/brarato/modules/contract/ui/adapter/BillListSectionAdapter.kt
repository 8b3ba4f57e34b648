/*
 * Shows each bill section as a titled card holding its own vertical bill list. Tapping a bill
 * opens the bill detail screen, or shows a notice dialog for some payment types. convert first
 * sets the card's bottom margin from the totals of all sections, then sets the title from the
 * section status, then attaches a fresh BillListAdapter with click handling.
 */
package com.brarato.modules.contract.ui.adapter

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.freeler.iosdialog.IOSDialog
import com.brarato.R
import com.brarato.base.utils.DensityUtils
import com.brarato.modules.billcenter.ui.activity.BillDetailActivity
import com.brarato.modules.billcenter.ui.adapter.BillListAdapter
import com.brarato.modules.contract.service.entity.response.BillSectionBean
import com.brarato.ui.widget.CustomTitle
import org.jetbrains.anko.intentFor

class BillListSectionAdapter(val context: Context, layoutId: Int, data: List<BillSectionBean>) :
        BaseQuickAdapter<BillSectionBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: BillSectionBean) {

        val params = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // Counts entries across every section, not just this one; for example, sections of 2 and 1
        // entries give 3.
        val size = data.fold(0) { acc, item ->
            acc + item.billSection.size
        }
        // Only the last section gets the 80dp gap, and only when the total exceeds 2. Every other
        // bind sets 0, so a recycled view never keeps an old margin.
        val bottomMargin = if (size > 2 && data.last() == item) DensityUtils.dip2px(context, 80) else 0
        params.setMargins(0, 0, 0, bottomMargin)

        // Status 1, 2 and 6 each have a title; any other status leaves the title empty.
        helper.getView<CustomTitle>(R.id.custom_title).txtTitle.text = when (item.status) {
            1 -> "已完成账单"
            2 -> "待处理账单"
            6 -> "已作废账单"
            else -> ""
        }

        val recyclerView = helper.getView<RecyclerView>(com.brarato.hazuk.R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        recyclerView.setHasFixedSize(true)
        // A new inner adapter is built on every bind, so click positions always index this item's
        // own billSection.
        val listAdapter = BillListAdapter(context, R.layout.item_bill_list, R.layout.bill_item_header_layout, item.billSection)
        recyclerView.adapter = listAdapter
        // Entries whose t is null are ignored. For payment type 4 or 7, the dialog replaces
        // navigation unless contractStatus is 5.
        listAdapter.setOnItemClickListener { _, _, position ->
            item.billSection[position].t?.let { value ->
                if ((value.paymentType == 4 || value.paymentType == 7) && value.contractStatus != 5) {
                    showNoticeDialog()
                    return@let
                }
                val intent = context.intentFor<BillDetailActivity>("paymentId" to value.id, "settleId" to value.settleId?.toString())
                // If a BillDetailActivity is already in the task, the activities above it are
                // cleared and that one receives the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            }
        }
    }

    private fun showNoticeDialog() {
        IOSDialog.Builder(context)
                .setTitle("提示")
                .setSubTitle("请先退租，再退款")
                .setPositiveText("确定")
                .setSubTitleColor(R.color.darkGrayColor)
                .setTitleColor(R.color.black)
                .setPositiveColor(R.color.black)
                .setContentView(R.layout.dialog_top_bottom)
                .setOnPositiveClickListener { _, it -> it.dismiss() }
                .show()
    }
}
