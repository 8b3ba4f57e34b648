package com.brarato.ff

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.interfaces.INativeRouter
import com.brarato.R
import com.brarato.ext.assembleUrl
import io.flutter.embedding.android.FlutterView

object FaradayFutureNavigator : INativeRouter{

    fun init(app:Application){
        FlutterBoost.instance()
                .init(
                        FlutterBoost.ConfigBuilder(app, this)
                                .isDebug(false)
                                .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
                                .renderMode(FlutterView.RenderMode.texture)
                                .lifecycleListener(object :FlutterBoost.BoostLifecycleListener{
                                    override fun beforeCreateEngine() {
                                    }

                                    // buildBridge receives the engine from the provider as soon as
                                    // creation is reported, so bridge setup waits for this
                                    // callback.
                                    override fun onEngineCreated() {
                                        val engine = FlutterBoost.instance().engineProvider()
                                        buildBridge(engine)
                                    }

                                    override fun onPluginsRegistered() {
                                    }

                                    override fun onEngineDestroy() {

                                    }

                                })
                                .build())
    }


    override fun openContainer(context: Context, url: String, urlParams: MutableMap<String, Any>?, requestCode: Int, exts: MutableMap<String, Any>?) {
        // Only this exact prefix selects native routing; any other scheme or path opens a Flutter
        // page.
        if (url.startsWith("yxr2b://native")) {
            openNative(context, url, urlParams, requestCode)
        }else {
            openFlutter(context, url, urlParams, requestCode, exts)
        }
    }
    fun openFlutter(context: Context, url: String, urlParams: Map<String, Any>?, requestCode: Int, exts: Map<String, Any>?){
        // Falls back to opaque when exts is null, lacks the key, or holds a value that is not a
        // String.
        val backgroundMode = exts?.get("backgroundMode") as? String ?: "opaque"
        val intent = FaradayFutureActivity.buildIntent(context, url,urlParams,backgroundMode)
        start(context, intent, requestCode)
    }

    private fun openNative(context: Context, url: String, urlParams: Map<String, Any>?, requestCode: Int) {
        val intent = Intent()
        // assembleUrl merges the url and params into the uri the VIEW intent carries; setting the
        // package keeps resolution inside this app.
        val uriStr = assembleUrl(url, urlParams)
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(uriStr)
        intent.`package` = context.packageName
        start(context, intent, requestCode)
    }

    private fun start(context: Context, intent: Intent, requestCode: Int) {
        // A requestCode of 0 means no result is wanted; a context that is not an Activity cannot
        // start for a result, so it uses startActivity even when a code is given.
        if (requestCode!=0 && context is Activity){
            context.startActivityForResult(intent,requestCode)
        }else{
            context.startActivity(intent)
        }

        // The slide animation is applied only when the context is an Activity.
        if (context is Activity)
            context.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
    }

}
