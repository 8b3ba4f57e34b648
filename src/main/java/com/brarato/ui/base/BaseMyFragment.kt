/*
 * Fragment base with a lazily created, possibly null presenter. start replaces this fragment in
 * its own container id with the next one and records the swap on the parent's back stack.
 */
package com.brarato.ui.base

import androidx.fragment.app.Fragment
import com.brarato.base.mvp.BasePresenter
import com.brarato.base.ui.BaseFragment

/**
 * 在同一个容器里一页页打开的 fragment，返回键回到上一页
 */
abstract class BaseMyFragment<V, P : BasePresenter<V>> : BaseFragment() {

    protected val mPresenter: P? by lazy { createPresenter() }

    abstract fun createPresenter(): P?

    fun start(fragment: Fragment) {
        parentFragmentManager.beginTransaction().replace(id, fragment).addToBackStack(null).commit()
    }
}
