/*
 * Inflates activity_web, sets the toolbar title 寓采购 and loads the scheme of HomeMenu.MALL into its
 * WebView, reached through Kotlin synthetic view access.
 */
package com.brarato.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.modules.home.bean.HomeMenu
import kotlinx.android.synthetic.main.activity_web.*

class WebYuFactoryActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("寓采购")
        webView.loadUrl(HomeMenu.MALL.scheme)
    }
}
