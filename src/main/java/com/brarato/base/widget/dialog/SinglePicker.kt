package com.brarato.base.widget.dialog

import android.app.AlertDialog
import android.content.Context

// Picks one of the items (shown by their text); the pick closes it.
class SinglePicker<T>(private val context: Context, private val items: List<T>) {

    private var selection = -1

    fun setSelection(index: Int) = apply { selection = index }

    fun show(onPick: (index: Int, item: T) -> Unit) {
        AlertDialog.Builder(context)
            .setSingleChoiceItems(items.map { it.toString() }.toTypedArray(), selection) { dialog, which ->
                dialog.dismiss()
                onPick(which, items[which])
            }
            .show()
    }
}
