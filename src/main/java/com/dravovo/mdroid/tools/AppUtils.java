/*
 * Reads the running app's own package data through the PackageManager: manifest meta-data, label,
 * version name and version code. It also starts two user flows, a system chooser for sharing text
 * and a rating dialog that opens the app's store page.
 */
package com.dravovo.mdroid.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.dravovo.mdroid.widget.AlertDialog;

/**
 * Facts about the running app read from its package.
 */
public class AppUtils {

    /** The manifest meta-data value for the key, or "" when it is absent. */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A missing key or a null value falls through to the empty string. Other values,
            // numbers included, become text through String.valueOf.
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // The lookup is for the running app's own package, so failure is rethrown unchecked
            // instead of being returned as null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's label, such as 证件照. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /** Offers the text to the apps that can share it. */
    public static void showShareDialog(Context context, String content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, content);
        // The chooser asks for a target each time instead of using a default app.
        context.startActivity(Intent.createChooser(send, "分享"));
    }

    /** Asks the user to rate the app; agreeing opens its page in the app store. */
    public static void showAppScoreDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("给个好评")
                .setMessage("喜欢这个应用吗？去应用市场给个好评吧！")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("去评分", (dialog, which) -> {
                    Intent market = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName()));
                    // Lets the store open even when the context is not an activity.
                    market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(market);
                    } catch (Exception e) {
                        MToast.showShort(context, "未找到应用市场");
                    }
                })
                .create().show();
    }
}
