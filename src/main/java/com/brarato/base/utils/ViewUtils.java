/*
 * Parses HTML into styled text in legacy mode, which separates block elements with blank lines.
 */
package com.brarato.base.utils;

import android.text.Html;
import android.text.Spanned;

public class ViewUtils {

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
