/*
 * Checks that the long-image screen stacks the photos named in its "list" extra, top to bottom,
 * into one saved image. The test writes a 100x150 red PNG and a 100x250 blue PNG, starts the
 * activity with their paths and presses submit. It then waits for the next started screen and
 * decodes the file named by that screen's "path" extra.
 */
package com.lormelia.coreocr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lormelia.coreocr.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LongImageActivityTest {

    @Test
    public void stitchesTheTwoPhotosIntoOneLongImage() {
        // Granted before setup, so the save step has the storage permission when submit is
        // pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The list order decides the stacking: red is first and must end up on top.
        Intent intent = new Intent(app, LongImageActivity.class).putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(
                TestPhotos.plain(app, "top.png", 100, 150, Color.RED), TestPhotos.plain(app, "bottom.png", 100, 250, Color.BLUE))));
        LongImageActivity activity = Robolectric.buildActivity(LongImageActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();

        Intent share = TestPhotos.awaitStarted(activity);
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        assertEquals(100, saved.getWidth());
        // The heights add up: 150 + 250 = 400, while the shared width stays 100.
        assertEquals(400, saved.getHeight());
        // y=75 is the middle of the red band (rows 0 to 149), and y=300 lies inside the blue band
        // (rows 150 to 399).
        int top = saved.getPixel(50, 75), bottom = saved.getPixel(50, 300); // JPEG: near the colours
        // A channel above 240 with the others under 15 leaves room for compression error while
        // still telling red from blue.
        assertTrue(Color.red(top) > 240 && Color.blue(top) < 15);
        assertTrue(Color.blue(bottom) > 240 && Color.red(bottom) < 15);
    }
}
