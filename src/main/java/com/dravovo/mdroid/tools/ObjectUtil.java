/*
 * Null and zero-length character sequences count as empty; any other non-null object, even an
 * empty list, counts as present.
 */
package com.dravovo.mdroid.tools;

/**
 * Null and emptiness checks.
 */
public class ObjectUtil {

    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        return true;
    }
}
