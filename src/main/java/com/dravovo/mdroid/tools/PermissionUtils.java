package com.dravovo.mdroid.tools;

import android.content.pm.PackageManager;

/**
 * Reading the answer to a permission request.
 */
public class PermissionUtils {

    /** True when something was asked and every permission was granted. */
    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        // An empty answer counts as failure, so nothing asked is never reported as all granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
