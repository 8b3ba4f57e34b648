/*
 * Base for filter fragments that run without a presenter, since createPresenter returns null.
 */
package com.brarato.ui.base.list

import com.brarato.base.mvp.BasePresenter

abstract class AbstractFilterFragment : AbstractFilterMvpFragment<Any, BasePresenter<Any>>() {

    override fun createPresenter(): BasePresenter<Any>? = null
}
