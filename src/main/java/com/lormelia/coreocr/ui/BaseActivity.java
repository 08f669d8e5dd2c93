package com.lormelia.coreocr.ui;

import android.content.Intent;

import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.ui.MBaseActivity;

/**
 * Shared base for the photo tools: a finished picture goes on to the app's share screen.
 */
public abstract class BaseActivity extends MBaseActivity {

    /** Opens the app's share screen (found by class name under the app's package) with the picture's path. */
    protected void openShareAty(String path) {
        Intent intent = new Intent();
        // The screen is named only by a string, so without an activity of that class in the app
        // package, startActivity throws.
        intent.setClassName(mContext, AppUtils.getAppPackageName(this) + ".ui.activity.PhotoShareActivity");
        intent.putExtra("path", path);
        startActivity(intent);
    }
}
