/*
 * Formats numbers to two decimals and trims trailing zeros.
 */
package com.brarato.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    // two decimals: 0 -> "0.00"
    public static String formatNum(Number number) {
        // Going through String.valueOf keeps the printed value, so 1.005 rounds HALF_UP to "1.01".
        // Null gives "0.00".
        return new BigDecimal(String.valueOf(number == null ? 0 : number)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // drops the trailing zeros and a bare point: "12.50" -> "12.5", "3.00" -> "3"
    public static String subZeroAndDot(String s) {
        // Trims only text with a point after its first character, so "100" keeps its zeros.
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
