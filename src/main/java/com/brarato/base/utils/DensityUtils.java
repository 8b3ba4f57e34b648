/*
 * Converts dp and sp to pixels with the context's density and rounds half up: 10 dp at density
 * 2.75 gives 27.5 + 0.5, so 28.
 */
package com.brarato.base.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
