/*
 * Turns epoch milliseconds into fixed date patterns, each formatted in the China locale by a new
 * SimpleDateFormat, and formats countdowns; it also holds a blank-text check.
 */
package com.talbeto.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the times the screens show; all take epoch milliseconds in the device's time zone.
 */
public class TimeFormatter {

    /**
     * Time left as mm:ss, or HH:mm:ss from an hour up; nothing left shows 00:00.
     */
    public static String formatCountdown(long millis) {
        // Negative time clamps to zero and fractions of a second are dropped, so 59,999 ms shows
        // as 00:59.
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        if (hours > 0) {
            // Example: 3,725,000 ms is 3725 s, shown as 01:02:05.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatActivityTime(long millis) {
        return format("yyyy年MM月dd日 HH:mm", millis);
    }

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    public static String formatRefreshTime(long millis) {
        return format("HH:mm:ss", millis);
    }

    public static String formatStartTime(long millis) {
        return format("MM月dd日 HH:mm", millis);
    }

    public static String formatCreateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * Whitespace-only text counts as empty, and so does null.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    private static String format(String pattern, long millis) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
