/*
 * Checks that the id-photo detail screen passes a chosen photo on to the make screen, both from
 * the photo button and from the camera button once camera and storage are granted. start builds
 * the screen for the one-inch size after resetting the picker, and handsOn answers the picker and
 * checks the started make intent.
 */
package com.lormelia.coreocr.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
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

@RunWith(RobolectricTestRunner.class)
public class ZjzDetailActivityTest {

    @Test
    public void handsThePickedPhotoToTheMakeScreen() {
        ZjzDetailActivity detail = start();
        // The one-inch size is shown in pixels as width x height, 295x413.
        assertEquals("295x413px", ((TextView) detail.findViewById(R.id.tv_ppi_size)).getText().toString());
        detail.findViewById(R.id.btn_photo).performClick();
        handsOn(detail);
    }

    @Test
    public void takesAPhotoOnceTheCameraIsAllowed() {
        // Granted before the screen is built; the photo-button test grants none and takes the
        // other path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZjzDetailActivity detail = start();
        detail.findViewById(R.id.btn_camarea).performClick();
        TestPhotos.idle();
        handsOn(detail);
    }

    private static ZjzDetailActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZjzDetailActivity.class)
                .putExtra("info", PhotoMakeActivityTest.oneInch());
        // freshPicker runs before the activity is built, so the screen is created against it.
        TestPhotos.freshPicker();
        return Robolectric.buildActivity(ZjzDetailActivity.class, intent).setup().get();
    }

    /** The picker answers with a photo: the make screen gets it with the size, and the detail closes. */
    private static void handsOn(ZjzDetailActivity detail) {
        // A 90x120 grey picture is written and its path given to the picker.
        String photo = TestPhotos.plain(detail, "picked.png", 90, 120, Color.GRAY);
        TestPhotos.pick(detail, photo);
        Intent make = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZjzMakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(photo, make.getStringExtra("path"));
        assertEquals("一寸", ((PhotoSize) make.getSerializableExtra("info")).name);
        assertTrue(detail.isFinishing());
    }
}
