/*
 * Shows or hides the soft keyboard through InputMethodManager.
 */
package com.brarato.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    public static void openKeyboard(Activity activity, EditText editText) {
        // Focus comes first, because the input method shows only for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyboard(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides through the view's window token, so any view in the window works. A null view does
        // nothing.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
