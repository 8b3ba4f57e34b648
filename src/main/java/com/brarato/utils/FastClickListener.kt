/*
 * Opens the host picker with the anchor's context, whichever view reports the click.
 */
package com.brarato.utils

import android.view.View

internal class FastClickListener(private val anchor: View) : View.OnClickListener {

    override fun onClick(view: View?) {

        TestHost.showHostPicker(anchor.context)

    }
}
