/*
 * Validates an 18-character id made of 17 digits followed by a digit or X.
 */
package com.brarato.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    // an 18-digit resident id: a real birth date and the right check character
    public static boolean validateCard(String card) {
        if (card == null || !card.matches("\\d{17}[0-9Xx]")) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            // Characters 6 to 13 must form a real yyyyMMdd date. Non-lenient parsing rejects
            // values such as month 13.
            format.parse(card.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * WEIGHTS[i];
        // The weighted sum of the first 17 digits mod 11 picks the check character; a remainder of
        // 2 needs X. A lower-case x is accepted.
        return Character.toUpperCase(card.charAt(17)) == CHECKS[sum % 11];
    }
}
