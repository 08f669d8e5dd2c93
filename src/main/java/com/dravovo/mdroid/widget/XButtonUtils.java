/*
 * Debounces clicks across the app: a click within 500 ms of the last accepted one counts as quick
 * and is not recorded.
 */
package com.dravovo.mdroid.widget;

public final class XButtonUtils {

    private static long lastClickTime;

    public synchronized static boolean isQuickClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}
