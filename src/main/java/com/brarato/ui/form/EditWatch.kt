/*
 * Binds an EditText's text to a callback. It keeps at most one such watcher per view by storing
 * the watcher in a view tag and swapping it on each call.
 */
package com.brarato.ui.form

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.brarato.R

/**
 * 行复用时换掉上一次绑定的监听, 再设置文字
 */
internal fun EditText.bindText(text: CharSequence?, onText: (String) -> Unit) {
    (getTag(R.id.form_element_watcher) as? TextWatcher)?.let { removeTextChangedListener(it) }
    // The old watcher is already removed and the new one is not yet added, so setting the text
    // here does not call any callback.
    setText(text)
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // A null Editable reaches the callback as an empty string.
        override fun afterTextChanged(s: Editable?) = onText(s?.toString() ?: "")
    }
    addTextChangedListener(watcher)
    // Stored so that the next bindText call on this view can find this watcher and remove it.
    setTag(R.id.form_element_watcher, watcher)
}
