package com.brarato.ext

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.brarato.base.context.LifeCycle
import com.brarato.base.ui.BaseActivity

// The activity a caller lives in; a plain object uses the page on top.
internal fun Any.hostActivity(): Activity = when (this) {
    is Activity -> this
    is Fragment -> requireActivity()
    is Dialog -> context.hostActivity()
    is ContextWrapper -> baseContext.hostActivity()
    else -> LifeCycle.stackTop()
}

// The page answers through BaseActivity's result hook.
fun Activity.startForResultByActivity(intent: Intent, onResult: (resultCode: Int, data: Intent?) -> Unit) {
    startActivityForResult(intent, (this as BaseActivity).registerResult(onResult))
}

fun Any.startForResult(intent: Intent, onResult: (resultCode: Int, data: Intent?) -> Unit) =
    hostActivity().startForResultByActivity(intent, onResult)

fun Intent.startForResult(onResult: (resultCode: Int, data: Intent?) -> Unit) =
    LifeCycle.stackTop().startForResultByActivity(this, onResult)

inline fun <reified T : Activity> Activity.startForResult(vararg params: Pair<String, Any?>, noinline onResult: (resultCode: Int, data: Intent?) -> Unit) =
    startForResultByActivity(Intent(this, T::class.java).putExtras(bundleOf(*params)), onResult)

// Asks for the permissions not granted yet; granted is true when all are.
fun Any.requestPermission(permissions: Array<String>, onResult: (granted: Boolean) -> Unit) {
    val activity = hostActivity()
    if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
        onResult(true)
        return
    }
    val code = (activity as BaseActivity).registerResult { resultCode, _ -> onResult(resultCode == Activity.RESULT_OK) }
    ActivityCompat.requestPermissions(activity, permissions, code)
}

// An int extra, else the same key in the query of the intent's data (a link that opened the page).
fun Intent.getInt(key: String, default: Int): Int =
    if (hasExtra(key)) getIntExtra(key, default) else data?.getQueryParameter(key)?.toIntOrNull() ?: default
