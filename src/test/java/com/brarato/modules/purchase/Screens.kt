package com.brarato.modules.purchase

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** Shared steps of the shop, checkout and bill screens' tests: waiting, finding texts, dialogs. */
object Screens {

    fun waitUntil(condition: () -> Boolean) {
        repeat(1000) {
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

    fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Clicks the view showing [text], or the nearest parent that takes clicks. */
    fun clickText(root: View, text: String) {
        var v = find(root, text) ?: error("no $text in ${texts(root)}")
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The message of the dialog on top; its positive button is pressed when [confirm]. */
    fun dialog(confirm: Boolean = false): String {
        val d = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val msg = (d.findViewById<TextView>(android.R.id.message)).text.toString()
        if (confirm) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        return msg
    }
}
