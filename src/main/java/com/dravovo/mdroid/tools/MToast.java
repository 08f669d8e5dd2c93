/*
 * Shows short toasts. show(String) needs no caller context because it uses the application
 * instance from MBaseAppData.
 */
package com.dravovo.mdroid.tools;

import android.content.Context;
import android.widget.Toast;

import com.dravovo.mdroid.MBaseAppData;

/**
 * Short toasts; show(String) uses the application context.
 */
public class MToast {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId is a string resource that Toast looks up.
     */
    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        showShort(MBaseAppData.getInstance(), msg);
    }
}
