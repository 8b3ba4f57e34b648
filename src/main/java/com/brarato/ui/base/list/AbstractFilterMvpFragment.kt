/*
 * Fragment base whose presenter is built by createPresenter on first access and may be null.
 */
package com.brarato.ui.base.list

import com.brarato.base.mvp.BasePresenter
import com.brarato.base.ui.BaseFragment

abstract class AbstractFilterMvpFragment<V, P : BasePresenter<V>> : BaseFragment() {

    protected val mPresenter: P? by lazy { createPresenter() }

    abstract fun createPresenter(): P?
}
