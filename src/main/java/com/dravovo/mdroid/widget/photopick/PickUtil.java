package com.dravovo.mdroid.widget.photopick;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dravovo.mdroid.tools.MToast;

import java.io.File;

/**
 * Picks a photo (result at request code 200, extra "extra_camerasdk_parameter") and crops it with
 * the system's crop screen (result at request code 400, the cropped Bitmap in extra "data").
 */
public class PickUtil {
    public static final int REQUEST_PICK = 200;
    public static final int REQUEST_CROP = 400;
    public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    public static void pick(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PickActivity.class), REQUEST_PICK);
    }

    /** A square crop of the image, size x size pixels. */
    public static void openSysCropCut(Activity activity, String path, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The picked file is passed as a file URI with an image type.
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // The cropped Bitmap comes back in the result's "data" extra, not in a file.
        intent.putExtra("return-data", true);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            // Without a crop app nothing starts and no result arrives; only a toast shows.
            MToast.showShort(activity, "没有可用的裁剪程序");
        }
    }
}
