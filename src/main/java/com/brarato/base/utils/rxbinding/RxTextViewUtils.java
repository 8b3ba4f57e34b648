/*
 * Emits the EditText's text after each change.
 */
package com.brarato.base.utils.rxbinding;

import android.widget.EditText;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class RxTextViewUtils {

    // the text after each change
    public static Observable<CharSequence> afterTextChange(EditText editText) {
        // skipInitialValue drops the event emitted on subscribe, so only real edits arrive.
        return RxTextView.afterTextChangeEvents(editText).skipInitialValue().map(event -> event.view().getText());
    }
}
