/*
 * Builds the contract detail pager, whose tabs depend on permissions and on the "isOwner"
 * argument. setViewpagerTitleDataList and createFragments run the same checks in the same order,
 * so titles and fragments line up by index. Both treat a missing argument as false and pass 5 for
 * an owner and 1 otherwise. The host context must implement PageSelectCallBack, which is told of
 * every page change while the keyboard is closed.
 */
package com.brarato.modules.contract.ui.fragment.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brarato.R
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.ext.hasPermission
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.base.viewpager.BaseViewpagerFragment

class ContractDetailFragment : BaseViewpagerFragment() {
    var pageSelectCallBack: PageSelectCallBack? = null
    override fun setViewpagerTitleDataList(): Array<String> {
        val isOwner = arguments?.getBoolean("isOwner") ?: false
        val titles = mutableListOf<String>()
        titles.add("合同")
        // If this check is changed here, the same check in createFragments must change with it, or
        // tab titles and pages will no longer match.
        if (ContractPermission.hasViewBillPermission(if (isOwner) 5 else 1)) {
            titles.add("账单")
        }
        if (ContractPermission.hasViewPersonInfoPermission(if (isOwner) 5 else 1)) {
            titles.add(if (isOwner) "业主" else "承租方")
        }
        if (hasPermission("ROOMITEMS_R")) {
            titles.add("物业交割")
        }
        return titles.toTypedArray()
    }

    override fun createFragments(): MutableList<Fragment> {
        val fragments = mutableListOf<Fragment>()
        // The contract page is always first and needs no permission.
        fragments.add(ContractInfoFragment.newInstance(arguments))
        val isOwner = arguments?.getBoolean("isOwner") ?: false
        if (ContractPermission.hasViewBillPermission(if (isOwner) 5 else 1)) {
            fragments.add(BillListInfoFragment.newInstance(arguments))
        }
        if (ContractPermission.hasViewPersonInfoPermission(if (isOwner) 5 else 1)) {
            // Same branch as the "业主"/"承租方" title: the owner case adds RenterInfoFragment.
            if (isOwner) {
                fragments.add(RenterInfoFragment.newInstance(arguments))
            } else {
                fragments.add(TenantInfoFragment.newInstance(arguments))
            }
        }
        if (hasPermission("ROOMITEMS_R")) {
            fragments.add(DeliverFragment.newInstance(arguments))
        }
        return fragments
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement PageSelectCallBack.
        pageSelectCallBack = context as PageSelectCallBack
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager is looked up by R.id.viewPager in this fragment's own view.
        val viewPager = this.view!!.findViewById<ViewPager>(R.id.viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                pageSelectCallBack?.onPageSelected(position)
                // Here view is the onViewCreated parameter captured by the listener.
                KeyBoardUtils.closeKeyboard(viewPager.context, view)
            }

        })
    }

    companion object {
        fun newInstance(bundle: Bundle?): ContractDetailFragment {
            val fragment = ContractDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Implemented by the host context that onAttach casts, and receives the selected page index.
     */
    interface PageSelectCallBack {
        fun onPageSelected(position: Int)
    }
}
