/*
 * Fragment form of the tabbed pager. After its view is inflated, bindPages receives the child
 * fragment manager, so the pages live inside this fragment. The subclass's titles and fragments
 * are paired by index.
 */
package com.brarato.ui.base.viewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.ui.BaseFragment

/**
 * tab + 左右滑动的页面
 */
abstract class BaseViewpagerFragment : BaseFragment() {

    abstract fun setViewpagerTitleDataList(): Array<String>

    abstract fun createFragments(): MutableList<Fragment>

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_viewpager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPages(context, childFragmentManager, view.findViewById(R.id.viewPager), view.findViewById(R.id.magicIndicator),
                setViewpagerTitleDataList(), createFragments())
    }
}
