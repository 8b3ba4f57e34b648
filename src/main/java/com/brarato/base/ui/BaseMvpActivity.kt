/*
 * Activity that builds its presenter through createPresenter on the first access to mPresenter,
 * then reuses it.
 */
package com.brarato.base.ui

import com.brarato.base.mvp.BasePresenter

abstract class BaseMvpActivity<V, P : BasePresenter<V>> : BaseActivity() {

    val mPresenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P
}
