/*
 * Drives the id-photo flow from the make screen to the share screen: a 300x400 person photo goes
 * on a chosen background, the framed result is handed on as JPEG bytes, and the complete screen
 * saves it at the print size in the public Pictures directory. assertNear compares colours with a
 * tolerance, since JPEG shifts them slightly.
 */
package com.lormelia.coreocr.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.lormelia.coreocr.R;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.smile.zjz.TestPhotos;
import com.smile.zjz.ui.activity.PhotoMakeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi") // a phone's density: the frame's drawing cache must fit its limit
public class ZjzMakeActivityTest {

    @Test
    public void putsThePersonOnTheChosenBackgroundThenSavesItAtTheSize() {
        String photo = TestPhotos.person(RuntimeEnvironment.getApplication(), "person.png", 300, 400);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZjzMakeActivity.class)
                .putExtra("path", photo).putExtra("info", PhotoMakeActivityTest.oneInch());
        ZjzMakeActivity make = Robolectric.buildActivity(ZjzMakeActivity.class, intent).setup().get();
        // Idles the main looper for a second, so delayed work after setup has run before the
        // background grid is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ((GridView) make.findViewById(R.id.mGridView1)).getChildAt(2).performClick();
        // The right title text ends the edit and starts the complete screen with the frame.
        make.findViewById(R.id.title_txv_right_text).performClick();
        Intent complete = shadowOf(make).getNextStartedActivity();
        assertEquals(ZjzCompleteActivity.class.getName(), complete.getComponent().getClassName());
        byte[] jpeg = complete.getByteArrayExtra("bitmap");
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The reference colour is pixel (0,0) of the bg_red2 image; the frame's corner at (2,2)
        // must be close to it.
        int red2 = BitmapFactory.decodeResource(make.getResources(), R.mipmap.bg_red2).getPixel(0, 0);
        assertNear(red2, frame.getPixel(2, 2));
        // A point in the lower middle, at half width and nine tenths height, must be near
        // rgb(60,60,90) instead of the background.
        assertNear(Color.rgb(60, 60, 90), frame.getPixel(frame.getWidth() / 2, frame.getHeight() * 9 / 10));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZjzCompleteActivity done = Robolectric.buildActivity(ZjzCompleteActivity.class, complete).setup().get();
        // The high size is three times the print size: 295x3 = 885 and 413x3 = 1239.
        assertEquals("885x1239 px", ((TextView) done.findViewById(R.id.tv_size_high)).getText().toString());
        done.findViewById(R.id.btn_save1).performClick();
        // Saving is given half a second on the main looper before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent share = shadowOf(done).getNextStartedActivity();
        assertEquals("com.smile.zjz.ui.activity.PhotoShareActivity", share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        assertEquals("295x413", saved.getWidth() + "x" + saved.getHeight());
        assertTrue(share.getStringExtra("path").startsWith(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator));
    }

    /**
     * Sums the absolute red, green and blue differences and fails at 30 or more; alpha is ignored.
     * For example rgb(60,60,90) against rgb(70,55,95) gives 10+5+5 = 20 and passes.
     */
    private static void assertNear(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), d < 30);
    }
}
