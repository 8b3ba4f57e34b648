/*
 * Builds a tabbed contract screen on the shared filter-activity base, with one list fragment per
 * contract type the user may read. The renter tab exists only with the FMCON_R permission and the
 * owner tab only with FLCON_R, so a user can see two tabs, one tab or none. Search text is not
 * handled here; it is broadcast as a FilterBySearchEvent on Bus.
 */
package com.brarato.modules.contract.ui.activity

import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.base.widget.TitleBar
import com.brarato.enumpackage.ContractBizTypeEnum
import com.brarato.ext.hasPermission
import com.brarato.modules.contract.ui.fragment.list.ContractListFragment
import com.brarato.modules.filtermenu.data.event.FilterBySearchEvent
import com.brarato.ui.base.list.AbstractFilterActivity

class ContractActivity : AbstractFilterActivity() {

    override fun initTitleBar() {
        super.initTitleBar()
        findViewById<TitleBar>(R.id.mTitleBar).setLeftImageResource(R.drawable.icon_black_back).setLeftClickListener { finish() }
    }

    /**
     * Titles are added under the same permission checks and in the same order as createFragments,
     * so a title's index is also its fragment's index when refreshByCheckChangeTitleName switches
     * by position.
     */
    override fun setTitleNames(): ArrayList<String> = ArrayList<String>().apply {
        if (hasPermission("FMCON_R")) add("租客")
        if (hasPermission("FLCON_R")) add("业主")
    }

    override fun createFragments(): ArrayList<Fragment> = ArrayList<Fragment>().apply {
        if (hasPermission("FMCON_R")) add(ContractListFragment.newInstance(ContractBizTypeEnum.RENTER))
        if (hasPermission("FLCON_R")) add(ContractListFragment.newInstance(ContractBizTypeEnum.OWNER))
    }

    override fun refreshByCheckChangeTitleName(position: Int, titleName: String) {
        changeFragment(position)
    }

    override fun setRadioButtonId(titleName: String): Int = when (titleName) {
        "租客" -> R.id.rb_owner
        else -> R.id.rb_renter
    }

    override fun toSearchBySearchKey(string: String) {
        Bus.send(FilterBySearchEvent(string))
    }

    override fun setSearchHint(): String = "搜: 小区名、公寓名、房间、姓名、手机号"
}
