/*
 * Starts crash reporting for the whole application, with the app's package name set in the report
 * strategy.
 */
package com.brarato.common

import android.app.Application
import com.tencent.bugly.crashreport.CrashReport

class BuglyRegister {

    fun init(app: Application) {
        val strategy = CrashReport.UserStrategy(app)
        strategy.appPackageName = app.packageName
        CrashReport.initCrashReport(app, "BUGLY_APP_ID", false, strategy)
    }
}
