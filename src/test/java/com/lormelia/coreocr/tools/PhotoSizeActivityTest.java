/*
 * Checks the resize screen. The start helper picks a 300x200 blue PNG, types the width and height,
 * and presses the title's right text. One test expects the saved file to have exactly the typed
 * size and the share screen to open. The other expects a minimum-size toast when the width is 9.
 */
package com.lormelia.coreocr.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoSizeActivityTest {

    /**
     * Shared by both tests; by the time it returns, work posted to the main looper by the press
     * has run.
     */
    private PhotoSizeActivity start(String width, String height) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestPhotos.freshPicker();
        // Built without an intent, so the screen needs no extras.
        PhotoSizeActivity activity = Robolectric.buildActivity(PhotoSizeActivity.class).setup().get();
        activity.findViewById(R.id.btn_photo).performClick();
        // pick asserts that btn_photo opened the com.luck picker.
        TestPhotos.pick(activity, TestPhotos.plain(activity, "big.png", 300, 200, Color.BLUE));
        ((EditText) activity.findViewById(R.id.et_width)).setText(width);
        ((EditText) activity.findViewById(R.id.et_height)).setText(height);
        activity.findViewById(R.id.title_txv_right_text).performClick();
        TestPhotos.idle(); // lays the typed sizes out now, not in the next test
        return activity;
    }

    @Test
    public void savesThePhotoAtTheTypedSizeAndSharesIt() {
        // 120x80 is smaller than the 300x200 source, so the saved image must be scaled down to the
        // typed size.
        PhotoSizeActivity activity = start("120", "80");
        Intent share = TestPhotos.awaitStarted(activity);
        assertEquals("com.smile.zjz.ui.activity.PhotoShareActivity", share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        assertEquals(120, saved.getWidth());
        assertEquals(80, saved.getHeight());
    }

    @Test
    public void refusesASizeUnderTheMinimum() {
        start("9", "80");
        // The toast text is compared literally, so rewording that message breaks this test.
        assertEquals("请输入大于10的像素值", ShadowToast.getTextOfLatestToast());
    }
}
