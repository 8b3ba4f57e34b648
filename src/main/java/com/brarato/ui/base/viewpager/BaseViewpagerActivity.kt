/*
 * Activity base for tabbed swipe pages. onCreate sets the toolbar title, then passes the
 * subclass's titles and fragments, matched by index, to bindPages with the activity's fragment
 * manager.
 */
package com.brarato.ui.base.viewpager

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.ui.BaseActivity

/**
 * 标题 + tab + 左右滑动的页面
 */
abstract class BaseViewpagerActivity : BaseActivity() {

    abstract fun setViewpagerTitleDataList(): Array<String>

    abstract fun createFragments(): MutableList<Fragment>

    abstract fun setTitleText(): String

    override fun buildView(): Int = R.layout.activity_viewpager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(setTitleText())
        bindPages(this, supportFragmentManager, findViewById(R.id.viewPager), findViewById(R.id.magicIndicator),
                setViewpagerTitleDataList(), createFragments())
    }
}
