package com.brarato.base.utils;

public class StringUtils {

    // "a,b,c" -> [a, b, c]; nothing gives an empty array
    public static String[] stringToArray(String text) {
        return text == null || text.isEmpty() ? new String[0] : text.split(",");
    }
}
