package com.brarato.ff

import android.app.Activity
import android.content.Intent
import io.flutter.embedding.engine.FlutterEngine

var engine: FlutterEngine? = null

fun buildBridge(flutterEngine: FlutterEngine) {
    engine = flutterEngine
}

// Hands the result of a native page back to the Flutter page that opened it.
fun notifyFlutter(activity: Activity, result: Map<String, Any>) {
    activity.setResult(Activity.RESULT_OK, Intent().putExtra("_flutter_result_", HashMap(result)))
}
