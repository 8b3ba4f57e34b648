/*
 * Application subclass that sets up process-wide services at startup. attachBaseContext installs
 * MultiDex and then tries to stop the finalizer watchdog through reflection. onCreate registers
 * lifecycle callbacks, then initializes navigation, the LitePal database, Bugly, push, analytics,
 * OCR, Fragmentation and Sentry in a fixed order. The RxJava error handler reports stream errors
 * to both Bugly's CrashReport and Sentry.
 */
package com.brarato

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.ocr.aliocrlibrary.http.OcrApi
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.brarato.base.context.LifeCycle
import com.brarato.common.BuglyRegister
import com.brarato.ff.FaradayFutureNavigator
import io.reactivex.plugins.RxJavaPlugins
import io.sentry.Sentry
import me.yokeyword.fragmentation.Fragmentation
import org.litepal.LitePal

class LocalApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed before any code that may load classes from secondary dex
        // files, so it runs right after the base context is attached.
        MultiDex.install(this)

        fixTimeoutExceptions()
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(LifeCycle)
        FaradayFutureNavigator.init(this)
        LitePal.initialize(this)
        BuglyRegister().init(this)

        setRxJavaErrorHandler()

        initJpush()

        UMConfigure.init(this, 1, "")

        initOcr()

        initFragmentation()

        Sentry.init("https://SENTRY_PUBLIC_KEY@sentry.example/11")

    }

    private fun setRxJavaErrorHandler() {
        // RxJava errors that cannot be delivered come here instead of reaching the thread's
        // uncaught exception handler, so they are reported to both crash services rather than
        // ending the process.
        RxJavaPlugins.setErrorHandler { e ->
            CrashReport.postCatchedException(e)
            Sentry.capture(e)
        }
    }

    private fun initJpush() {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
    }

    private fun initOcr() {
        OcrApi.getInstance().setKey("OCR_APP_KEY", "OCR_APP_SECRET");
    }

    private fun initFragmentation() {
        Fragmentation.builder()
            // 设置 栈视图 模式为 不显示 (默认)
            .stackViewMode(0)
            .debug(false)
            .install()
    }

    private fun fixTimeoutExceptions() {
        // Stops the FinalizerWatchdogDaemon so slow finalizers don't end in a TimeoutException.
        try {
            val finalizerWatchdogDaemonClass =
                Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
            val finalizerWatchdogDaemonSuperClass = finalizerWatchdogDaemonClass.superclass
                ?: throw NullPointerException()
            val methodStop = finalizerWatchdogDaemonSuperClass.getDeclaredMethod("stop")
            methodStop.isAccessible = true

            val fieldInstanceFWD = finalizerWatchdogDaemonClass.getDeclaredField("INSTANCE")
            fieldInstanceFWD.isAccessible = true
            // INSTANCE is static, so it is read with a null receiver. Any reflection failure,
            // including the NullPointerException thrown above, is caught and only printed, so
            // startup continues.
            methodStop.invoke(fieldInstanceFWD[null])
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
