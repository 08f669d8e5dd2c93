/*
 * Exercises both background-change screens with a synthetic person: a skin-coloured oval head over
 * a dark body on light grey. Each test picks that photo through the picture picker, taps the third
 * cell of mGridView1, submits, and decodes the file named by the started screen's "path" extra. A
 * backdrop pixel must equal the top-left pixel of the bg_red2 mipmap, and a pixel inside the head
 * must keep the exact skin colour. Together these show the figure was kept and only the backdrop
 * changed.
 */
package com.lormelia.coreocr.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;

import com.lormelia.coreocr.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoChangeBgActivityTest {

    @Test
    public void putsThePersonOnTheChosenColourAndSavesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Resets the picker's double-tap guard so this test's opening of the picker is not
        // ignored.
        TestPhotos.freshPicker();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoChangeBgActivity.class);
        PhotoChangeBgActivity activity = Robolectric.buildActivity(PhotoChangeBgActivity.class, intent).setup().get();
        // No button is pressed before pick, so the screen must open the picker itself while the
        // clock advances 100 ms; pick throws otherwise.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        TestPhotos.pick(activity, TestPhotos.person(activity, "person.png", 200, 300));
        ((GridView) activity.findViewById(R.id.mGridView1)).getChildAt(2).performClick();
        activity.findViewById(R.id.btn_submit).performClick();

        Intent share = TestPhotos.awaitStarted(activity);
        assertEquals("com.smile.zjz.ui.activity.PhotoShareActivity", share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        // The expected colour is read from the same resource rather than written as a number, so
        // it tracks the image.
        int red2 = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bg_red2).getPixel(0, 0);
        assertEquals(red2, saved.getPixel(0, 0));
        // The centre of 200x300 is (100,150), inside the head oval (x 60 to 140, y 45 to 186), so
        // it must still be skin.
        assertEquals(Color.rgb(225, 170, 130), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void secondScreenSavesThePersonOnTheChosenColourAtThePhotosSize() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestPhotos.freshPicker();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoChangeBgActivity2.class);
        PhotoChangeBgActivity2 activity = Robolectric.buildActivity(PhotoChangeBgActivity2.class, intent).setup().get();
        // Unlike the first screen, this one opens the picker only when btn_photo is pressed.
        activity.findViewById(R.id.btn_photo).performClick();

        TestPhotos.pick(activity, TestPhotos.person(activity, "person.png", 300, 400));
        ((GridView) activity.findViewById(R.id.mGridView1)).getChildAt(2).performClick();
        activity.findViewById(R.id.btn_submit).performClick();

        Intent share = TestPhotos.awaitStarted(activity);
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        // The output width must equal the 300 px of the picked photo.
        assertEquals(300, saved.getWidth());
        int red2 = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bg_red2).getPixel(0, 0);
        // (5,5) lies on the grey backdrop, far from the figure.
        assertEquals(red2, saved.getPixel(5, 5));
        // (150,150) falls inside the head oval, which spans x 90 to 210 and y 60 to 248 on a
        // 300x400 photo.
        assertEquals(Color.rgb(225, 170, 130), saved.getPixel(150, 150));
    }
}
