/*
 * Base presenter for view type V, keeping the lifecycle provider it was given.
 */
package com.brarato.base.mvp

import com.trello.rxlifecycle3.LifecycleProvider

open class BasePresenter<V>(val provider: LifecycleProvider<*>)
