package com.brarato.ext

import android.widget.Toast
import androidx.annotation.StringRes
import com.brarato.common.UserManager

// The signed-in user's permission codes (UserManager); the receiver is only where it is asked.
fun Any.hasPermission(code: String): Boolean = UserManager.getInstance().hasPermission(code)

@JvmName("hasPermissionOf")
fun hasPermission(owner: Any, code: String): Boolean = owner.hasPermission(code)

// Runs the action with the permission, else tells why not.
fun Any.hasPermission(code: String, @StringRes tip: Int, action: () -> Unit) {
    if (hasPermission(code)) {
        action()
    } else {
        val context = hostActivity()
        Toast.makeText(context, context.getString(tip), Toast.LENGTH_SHORT).show()
    }
}
