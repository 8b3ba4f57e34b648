/*
 * A WebView that loads a link with JavaScript enabled and hands every later navigation the page
 * attempts to onUrl instead of following it.
 */
package com.brarato.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 不显示的 WebView：加载链接，每次跳转交给 onUrl 处理
 */
@SuppressLint("SetJavaScriptEnabled")
class XWebView(context: Context) : WebView(context) {

    fun loadIntercept(url: String, onUrl: (view: WebView, url: String) -> Unit) {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            // Returning true cancels the navigation, so the view never leaves the first page and
            // onUrl decides what to do with each later URL.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                onUrl(view, request.url.toString())
                return true
            }
        }
        // The client is set before loading, so the first redirect already passes through it.
        loadUrl(url)
    }
}
