/*
 * Checks PhotoBgActivity with storage write permission granted and the picker reset. Picking a
 * generated person picture, choosing the third background swatch and submitting must start
 * PhotoShareActivity. The saved file's corner must match bg_red2's corner, and its centre must
 * keep the person's colour. Submitting before any photo is picked must show a toast instead.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;

import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoBgActivityTest {

    private PhotoBgActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestPhotos.freshPicker();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBgActivity.class);
        PhotoBgActivity activity = Robolectric.buildActivity(PhotoBgActivity.class, intent).setup().get();
        // Runs main-looper tasks posted during setup for 100 ms of simulated time before the test
        // interacts with the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void putsThePersonOnTheChosenBackgroundAndSharesIt() {
        PhotoBgActivity activity = start();
        TestPhotos.pick(activity, TestPhotos.person(activity, "person.png", 200, 300));
        ((GridView) activity.findViewById(R.id.mGridView1)).getChildAt(2).performClick();
        activity.findViewById(R.id.btn_submit).performClick();

        Intent share = TestPhotos.awaitStarted(activity);
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        int red2 = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bg_red2).getPixel(0, 0);
        // The corner of the saved picture must be pure background from the swatch at index 2.
        assertEquals(red2, saved.getPixel(0, 0));
        // The centre, where the person is, must keep the colour 225,170,130 through the background
        // swap.
        assertEquals(Color.rgb(225, 170, 130), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void asksForAPhotoWhenSavingBeforeOneIsPicked() {
        start().findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择一张证件照", ShadowToast.getTextOfLatestToast());
    }
}
