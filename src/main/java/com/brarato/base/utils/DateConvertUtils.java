/*
 * Converts between dates and text with SimpleDateFormat in the Chinese locale, using yyyy-MM-dd by
 * default. Null text or a null date gives null, and each call makes a new formatter.
 */
package com.brarato.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateConvertUtils {

    public static final String DATE = "yyyy-MM-dd";

    public static String dateToString(Date date) {
        return dateToString(date, DATE);
    }

    public static String dateToString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date stringToDate(String text) {
        return stringToDate(text, DATE);
    }

    public static Date stringToDate(String text, String pattern) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            // Unparseable text also gives null. Parsing reads a leading match, so extra text after
            // the date is accepted.
            return null;
        }
    }

    public static Date getDayAfter(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adds calendar days in the default time zone. A negative count goes back, and the month
        // rolls over: day 30 of a 31-day month plus 3 gives day 2 of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static String timeStampToDate(long millis, String pattern) {
        return dateToString(new Date(millis), pattern);
    }
}
