/*
 * Dialog showing a drawable; each show call sets a new image view as the content.
 */
package com.brarato.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes

// Shows a picture; a tap on it closes it.
class ImageDialog(context: Context) : Dialog(context) {

    fun show(@DrawableRes image: Int) {
        setContentView(ImageView(context).apply {
            setImageResource(image)
            // Sizes the view to the picture's aspect ratio when one dimension is constrained.
            adjustViewBounds = true
            setOnClickListener { dismiss() }
        })
        show()
    }
}
