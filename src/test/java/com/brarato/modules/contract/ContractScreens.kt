package com.brarato.modules.contract

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarato.TestServer
import com.brarato.common.UserManager
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/** Shared steps of the contract screens' tests: the server, the user's permissions, waiting, reading texts. */
object ContractScreens {

    fun start(vararg permissions: String) = TestServer.start().also {
        UserManager.getInstance().setPermissions(permissions.toList())
    }

    fun waitUntil(condition: () -> Boolean) {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun clickText(view: View, text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        var v = find(view) ?: error("no $text")
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        ShadowLooper.idleMainLooper()
    }
}
