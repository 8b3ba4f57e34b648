/*
 * Tells whether a file URI points into the assets, and strips the asset prefix.
 */
package com.brarato.base.utils;

import android.net.Uri;

// file:///android_asset/<path> addresses a file in the app's assets.
public class AssetUriParser {

    private static final String PREFIX = "/android_asset/";

    public static boolean isAssetUri(Uri uri) {
        return "file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith(PREFIX);
    }

    public static String toAssetPath(Uri uri) {
        return uri.getPath().substring(PREFIX.length());
    }
}
