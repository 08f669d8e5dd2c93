package com.dravovo.mdroid.widget.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Locale;

/**
 * Lunar (Chinese) dates on ICU's ChineseCalendar. A lunar year is numbered as the Gregorian year
 * in which it begins; months are 1-12.
 */
public class LunarUtils {
    /** ICU counts Chinese years from 2637 BC. */
    static final int YEAR_OFFSET = 2637;

    /** A lunar date to its Gregorian day in milliseconds (local midnight). */
    static long toMillis(int year, int month, boolean leap, int day) {
        ChineseCalendar lunar = new ChineseCalendar();
        // Clears every field so that nothing carries over from the current time; the result is
        // local midnight.
        lunar.clear();
        lunar.set(ChineseCalendar.EXTENDED_YEAR, year + YEAR_OFFSET);
        lunar.set(ChineseCalendar.MONTH, month - 1);
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, day);
        return lunar.getTimeInMillis();
    }

    /** A lunar "yyyy-MM-dd" (not a leap month) to its Gregorian "yyyy-MM-dd". */
    public static String getGregorianDay(String lunarYmd) {
        // Needs three numeric parts; parseInt throws on anything else.
        String[] parts = lunarYmd.trim().split("-");
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), false, Integer.parseInt(parts[2])));
        // Locale.CHINA keeps ASCII digits; month and day are zero-padded, e.g. 3 becomes 03.
        return String.format(Locale.CHINA, "%d-%02d-%02d", calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DATE));
    }
}
