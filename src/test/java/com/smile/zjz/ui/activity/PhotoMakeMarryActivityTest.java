/*
 * Robolectric tests of PhotoMakeMarryActivity, opened with a photo path and a PhotoSize "info"
 * extra of type 1 sized 626x413. start builds the activity from intent and then runs the main
 * looper 1100 ms, so work the activity posts in its first second has run before a test looks. One
 * test checks that a photo of two people is put on the chosen background and saved at the size's
 * pixels. The other checks that a one-face photo brings up a refusing AlertDialog whose button
 * finishes the activity. A third checks that an activity destroyed within that first second shows
 * no such dialog.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoMakeMarryActivityTest {

    /** Started as PageUtil.openPhotoMask starts it for a size of type 1. */
    private PhotoMakeMarryActivity start(String path) {
        PhotoMakeMarryActivity activity = Robolectric.buildActivity(PhotoMakeMarryActivity.class, intent(path)).setup().get();
        // Advancing the looper's clock by 1100 ms runs tasks posted with delays up to that long,
        // which a bare setup would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return activity;
    }

    private static Intent intent(String path) {
        // Loading OpenCV and granting the storage permission here puts both in place before every
        // build from this intent, including the one in leavingWithinTheFirstSecondChecksNothing
        // that does not go through start.
        OpenCVLoader.initDebug();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoSize size = new PhotoSize();
        size.type = 1;
        size.name = "结婚证件照";
        // Width x height in pixels; the saved file is checked against exactly these two numbers.
        size.ppiSize = "626x413";
        return new Intent(RuntimeEnvironment.getApplication(), PhotoMakeMarryActivity.class)
                .putExtra("path", path).putExtra("info", size);
    }

    @Test
    public void leavingWithinTheFirstSecondChecksNothing() {
        // The activity is paused, stopped and destroyed before the looper is advanced, so anything
        // it posted with a delay runs only after destroy.
        Robolectric.buildActivity(PhotoMakeMarryActivity.class,
                intent(TestPhotos.couple(RuntimeEnvironment.getApplication(), "couple.png"))).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Passes when the last dialog is not an AlertDialog, including when no dialog was shown at
        // all.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void putsTheCoupleOnTheChosenBackgroundAndSavesItAtTheSizesPixels() {
        PhotoMakeMarryActivity activity = start(TestPhotos.couple(RuntimeEnvironment.getApplication(), "couple.png"));
        // A dialog must already have been shown, since a null latest dialog makes this line throw,
        // and it must be closed once the first second has run.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((GridView) activity.findViewById(R.id.mGridView1)).getChildAt(1).performClick();
        activity.findViewById(R.id.btn_save_local).performClick();

        // The first file listed in the public Pictures directory is taken as the photo just saved.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(626, photo.getWidth());
        assertEquals(413, photo.getHeight());
        // Pixel (0,0) of the background resource is the reference colour; pixel (2,2) of the saved
        // photo lies in a corner, away from the people.
        int yahong = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bg_yahong).getPixel(0, 0);
        assertNear(yahong, photo.getPixel(2, 2));
        // The cheeks of both faces, at (150, 250) and (550, 250) of the 800x500 photo shown fit-centre in the frame.
        View frame = activity.findViewById(R.id.mFrameLayout);
        // Fit-centre scale: for a 1080x900 frame, s = min(1080/800, 900/500) = min(1.35, 1.8) =
        // 1.35, so the photo is drawn 1080x675 with a vertical margin of (900-675)/2 = 112.5.
        float s = Math.min(frame.getWidth() / 800f, frame.getHeight() / 500f);
        for (int x : new int[]{150, 550}) {
            // With s = 1.35 and x = 150, fx = 0 + 202.5 and fy = 112.5 + 337.5 = 450; scaled to
            // the saved size that is pixel (202.5*626/1080, 450*413/900) = (117, 206) after
            // truncation.
            float fx = (frame.getWidth() - 800 * s) / 2 + x * s;
            float fy = (frame.getHeight() - 500 * s) / 2 + 250 * s;
            assertNear(Color.rgb(225, 170, 130), photo.getPixel((int) (fx * 626 / frame.getWidth()), (int) (fy * 413 / frame.getHeight())));
        }
    }

    @Test
    public void refusesAPhotoWithOneFace() {
        PhotoMakeMarryActivity activity = start(TestPhotos.face(RuntimeEnvironment.getApplication(), "one.png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        // The message is read from the dialog's standard android.R.id.message view.
        assertEquals("该照片不能用于结婚证件照,请重新拍照或上传", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, after which the activity must be finishing.
        TestPhotos.idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sums the absolute red, green and blue differences, ignoring alpha, and fails at 30 or more;
     * for example, (225,170,130) against (235,160,125) gives 10+10+5 = 25 and passes. The failure
     * message prints both colours as six hex digits with alpha masked off.
     */
    private static void assertNear(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("#%06x vs #%06x", expected & 0xffffff, actual & 0xffffff), d < 30);
    }
}
