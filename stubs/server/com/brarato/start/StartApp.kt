// The start command (see README): runs the app under Robolectric, its host here, and prints what
// the screen shows, talking to the server stand-in, started first. Not a test: surefire runs it only
// when named with -Dtest=StartApp.
package com.brarato.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarato.base.cache.Configs
import com.brarato.server.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("started ${app.javaClass.name}")
        Configs.saveHost(StandInServer.start())
        println("server stand-in at ${Configs.host}")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className
        // a named screen reads the signed-in user, which the launcher fetches from the server: it opens first
        if (launcher != null && System.getProperty("start.activity") != null) {
            Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity::class.java)).setup()
            repeat(30) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        }
        val name = System.getProperty("start.activity") ?: launcher ?: return
        val intent = Intent().setClassName(app, name)
        System.getProperty("start.extras")?.split(',')?.filter { it.contains('=') }?.forEach {
            val (key, value) = it.split('=', limit = 2)
            value.toIntOrNull()?.let { v -> intent.putExtra(key, v) } ?: intent.putExtra(key, value)
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        // let the screen's requests to the server stand-in come back before reading it
        repeat(30) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
        println("screen ${activity.javaClass.simpleName}:")
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
