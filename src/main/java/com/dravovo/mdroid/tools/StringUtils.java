package com.dravovo.mdroid.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String checks and names.
 */
public class StringUtils {

    /** A mainland mobile number: 11 digits starting with 1 and a second digit of 3 to 9. */
    public static boolean isMobile(String s) {
        // The whole string must fit, so spaces or a +86 prefix fail.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** A file name from the current time, such as 20260101120000123. */
    public static String createFileName() {
        // Two names made in the same millisecond are equal.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
