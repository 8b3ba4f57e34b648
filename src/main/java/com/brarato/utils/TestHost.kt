/*
 * Lets debug builds switch the API host at runtime. fastClick attaches a listener to the anchor
 * only when BuildConfig.DEBUG is true. Clicking opens a single-choice picker of the listed hosts,
 * preselecting the one whose url equals the saved Configs.host, and the chosen url is stored
 * through Configs.saveHost.
 */
package com.brarato.utils

import android.content.Context
import android.view.View

import com.brarato.BuildConfig
import com.brarato.base.cache.Configs
import com.brarato.base.widget.dialog.SinglePicker

object TestHost {


    private val list = listOf(
            Host("线上环境", "https://www.rentapp.example/api/v1/"),
            Host("测试环境", "http://www-dev.test.rentapp.example/api/v1/"),
            Host("G1", "http://www-g1.test.rentapp.example/api/v1/"),
            Host("G2", "http://www-g2.test.rentapp.example/api/v1/"),
            Host("G3", "http://www-g3.test.rentapp.example/api/v1/"))

    /**
     * 点击监听
     */
    fun fastClick(anchor: View) {
        if (BuildConfig.DEBUG) anchor.setOnClickListener(FastClickListener(anchor))
    }

    internal fun showHostPicker(context: Context) {
        // Gives -1 when the saved host matches none of the listed urls.
        val n = list.indexOfFirst { Configs.host == it.url }

        SinglePicker(context, list)
                .setSelection(n)
                .show { _, item ->
                    Configs.saveHost(item.url)
                }
    }


    data class Host(val name: String, val url: String) {
        /**
         * Anything that renders a Host by toString shows its label, not the url.
         */
        override fun toString() = name
    }

}
