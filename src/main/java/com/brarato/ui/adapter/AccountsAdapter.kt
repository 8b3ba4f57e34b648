/*
 * Binds account items to list rows. Each row shows the type description, the rent period and the
 * amount, and handles two taps. Tapping the delete view removes the item from the adapter's own
 * list and redraws every row. Tapping the content opens the edit screen through the host fragment
 * that was passed in.
 */
package com.brarato.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.mvp.BasePresenter
import com.brarato.ext.format
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.fragment.account.EditAccountItemFragment
import com.brarato.ui.fragment.account.bean.AccountItem

class AccountsAdapter(
    private val baseMyFragment: BaseMyFragment<Any, BasePresenter<Any>>,
    layoutId: Int,
    data: MutableList<AccountItem>
) : BaseQuickAdapter<AccountItem, BaseViewHolder>(layoutId, data) {

    override fun convert(h: BaseViewHolder, accountItem: AccountItem) {

        h.setText(R.id.tx_type_name, accountItem.type?.description)
        h.getView<TextView>(R.id.tx_rent_time).run {
            val startDate = accountItem.rentDate?.startDate
            val endDate = accountItem.rentDate?.endDate
            // Both ends of the rent period must be present to show a range. A missing start or end
            // shows the fixed no-period text instead.
            if (startDate != null && endDate != null) {
                text = "${startDate.format()} - ${endDate.format()}"
            } else {
                text = "无周期"
            }
        }
        // A null amount leaves the field empty, and an amount of 1200 shows as ¥1200.
        h.setText(
            R.id.tx_amount,
            accountItem.amount?.run { "¥${accountItem.amount}" } ?: ""
        )
        h.getView<TextView>(R.id.right_delete).setOnClickListener {
            data.remove(accountItem)
            notifyDataSetChanged()
        }
        h.getView<View>(R.id.content).setOnClickListener {
            // The tapped item is handed to the edit screen in a bundle under the key accountItem.
            baseMyFragment.start(
                EditAccountItemFragment.newInstance(
                    bundleOf(
                        "accountItem" to accountItem
                    )
                )
            )
        }
    }

}
