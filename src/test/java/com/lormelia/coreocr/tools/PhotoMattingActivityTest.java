/*
 * Checks the matting screen's album path. The screen starts an activity for result on its own at
 * launch. The test consumes that request, presses btn_photo, and builds the EasyPhotos album from
 * the resulting intent. It then picks a 120x90 green PNG there, passes the album's result back to
 * the screen, and polls until mImageView shows a drawable.
 */
package com.lormelia.coreocr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.lormelia.coreocr.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoMattingActivityTest {

    @Test
    public void opensTheAlbumAndShowsThePickedPhoto() throws Exception {
        TestPhotos.freshPicker();
        Context app = RuntimeEnvironment.getApplication();
        PhotoMattingActivity activity = Robolectric.buildActivity(PhotoMattingActivity.class,
                new Intent(app, PhotoMattingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Consuming this request means the next getNextStartedActivityForResult returns the one
        // made by the button.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult()); // opened by itself
        activity.findViewById(R.id.btn_photo).performClick();

        Intent albumIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        EasyPhotosActivity album = Robolectric.buildActivity(EasyPhotosActivity.class, albumIntent).setup().get();
        // pick requires that the album has itself started the com.luck picker; the picker's answer
        // becomes the album's result.
        TestPhotos.pick(album, TestPhotos.plain(app, "photo.png", 120, 90, Color.GREEN));
        // Delivers the album's result code and data to the screen as the answer to albumIntent.
        shadowOf(activity).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        ImageView shown = activity.findViewById(R.id.mImageView);
        // Polls up to 100 times with 50 ms sleeps (about 5 s), because the photo may load off the
        // main thread; idle runs whatever that work posted back.
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
            Thread.sleep(50);
            TestPhotos.idle();
        }
        // (60,45) is the centre of the 120x90 photo.
        assertEquals(Color.GREEN, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(60, 45));
    }
}
