/*
 * Supplies the current wall-clock time in milliseconds and today's date as a year_month_day string
 * in the device's default time zone.
 */
package com.bravefen.stepcounter.Helpers.ads.dateutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * A new formatter per call means no SimpleDateFormat instance is shared between callers.
     */
    private static SimpleDateFormat newDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format;
    }

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    public static String getTodayString() {
        return newDateFormat().format(new Date());
    }

}
