/*
 * Starts activities by class with optional extras, and offers a typed findViewById shortcut.
 */
package com.dravovo.mdroid.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Screen and view shortcuts.
 */
public class Tools {

    public static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static <T extends View> T getViewById(View root, int id) {
        // T is inferred at the call site, so a mismatched view type fails there with
        // ClassCastException.
        return root.findViewById(id);
    }
}
