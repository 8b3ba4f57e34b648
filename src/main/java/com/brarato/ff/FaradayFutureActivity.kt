/*
 * Hosts a FlutterBoost page that shows a loading dialog and a plain white placeholder view until
 * Flutter content takes over. The dialog is created when the splash screen is requested and
 * dismissed once the transition to Flutter completes. Back presses can be switched off with a
 * flag, and the companion builds the launch intent carrying the route url, params and background
 * mode.
 */
package com.brarato.ff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.widget.dialog.Loading
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import io.flutter.embedding.android.SplashScreen

class FaradayFutureActivity : BoostFlutterActivity() {

    /**
     * While true, back presses are dropped entirely, so neither the previous page is finished nor
     * the base handler runs.
     */
    var interceptBack = false
    override fun provideSplashScreen(): SplashScreen {
        val loading = Loading.show(context)
        return object : SplashScreen {
            override fun createSplashView(context: Context, savedInstanceState: Bundle?): View {
                return View(context).apply {
                    layoutParams = ViewGroup.LayoutParams(matchParent,matchParent)
                    setBackgroundResource(R.color.white)
                }
            }

            override fun transitionToFlutter(onTransitionComplete: Runnable) {
                // The completion callback runs first and the loading dialog is dismissed in the
                // same call right after it.
                onTransitionComplete.run()
                loading.dismiss()
            }

        }
    }

    override fun onBackPressed() {
        if (interceptBack){
            return
        }
        // If LifeCycle.prePage returns an OldWalletActivity, it is finished before the normal back
        // handling, so going back does not land on it.
        val activity = LifeCycle.prePage()
        if (activity is OldWalletActivity){
            activity.finish()
        }
        super.onBackPressed()
    }
    companion object {
        /**
         * Null params leave the SerializableMap at its default map; destroy_engine_with_activity
         * is false, so closing this activity does not tear down the engine.
         */
        fun buildIntent(context: Context, url: String, params: Map<String, Any>?, backgroundMode: String): Intent {
            val serializableMap = BoostFlutterActivity.SerializableMap()
            if (params != null) {
                serializableMap.map = params
            }
            return Intent(context, FaradayFutureActivity::class.java)
                    .putExtra(
                            "background_mode",
                            backgroundMode)
                    .putExtra(
                            "destroy_engine_with_activity", false)
                    .putExtra("url", url)
                    .putExtra("params", serializableMap)
        }
    }
}
