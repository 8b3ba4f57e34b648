package com.brarato.base.context

import android.annotation.SuppressLint
import android.content.Context

/**
 * The application context, as the framework's ActivityThread holds it (set before any app code runs).
 */
object AppProvider {

    val context: Context
        @SuppressLint("PrivateApi")
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
