package com.dravovo.mdroid.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    /** Today as "yyyy-MM-dd". */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Parses "yyyy-MM-dd"; a bad string throws. */
    public static Date getDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            // The parse failure becomes unchecked, so callers need no try.
            throw new IllegalArgumentException(date, e);
        }
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or without seconds); a bad string throws. */
    public static Date getDateTime(String date) throws ParseException {
        // "yyyy-MM-dd HH:mm" is 16 characters, so anything longer is read with seconds.
        String pattern = date.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
    }

    /** The weekday of a date, such as "星期一". */
    public static String getWeekOfDate(Date date) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence minus one.
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
