/*
 * Keeps every created, not yet destroyed activity in a list in creation order, so dialogs and
 * helpers can reach the page on top. The list only fills once this object is registered as the
 * application's activity lifecycle callbacks.
 */
package com.brarato.base.context

import android.app.Activity
import android.app.Application
import android.os.Bundle

object LifeCycle : Application.ActivityLifecycleCallbacks {

    private val stack = mutableListOf<Activity>()

    /**
     * Throws NoSuchElementException when no activity is alive.
     */
    fun stackTop(): Activity = stack.last()

    // The page beneath the top one, if any.
    fun prePage(): Activity? = stack.getOrNull(stack.size - 2)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        stack.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        stack.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
