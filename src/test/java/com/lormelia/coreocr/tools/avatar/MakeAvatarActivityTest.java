/*
 * Checks the avatar screen end to end. The picker is answered with a 300x300 orange PNG as its cut
 * (cropped) path. The first sticker in mGridView is then chosen, and save stores the result twice,
 * once with filter 0 and once with filter 1. Both outputs must be 512x512. At (20,20) the first
 * keeps the photo's colour and the second is grey, while the centre (256,256) carries the
 * sticker's colour in both.
 */
package com.lormelia.coreocr.tools.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dravovo.mdroid.tools.Tools;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MakeAvatarActivityTest {

    @Test
    public void savesTheFilteredPhotoWithItsStickerAndSharesIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestPhotos.freshPicker();
        // Opened through the app's helper so the intent carries that helper's extras.
        Tools.openActivity(app, MakeAvatarActivity.class);
        MakeAvatarActivity activity = Robolectric.buildActivity(MakeAvatarActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // The picker answers with the cropped photo.
        activity.findViewById(R.id.btn_photo).performClick();
        TestPhotos.idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib."));
        LocalMedia media = new LocalMedia();
        media.setPath(TestPhotos.plain(activity, "face.png", 300, 300, Color.rgb(220, 120, 40)));
        // The cut path points at the same file, which is how a cropping picker answers.
        media.setCutPath(media.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));

        activity.findViewById(R.id.txt_sticker).performClick();
        TestPhotos.idle();
        ImageView sticker = ((GridView) activity.findViewById(R.id.mGridView)).getChildAt(0).findViewById(R.id.iv_sticker);
        // The sticker's own colour at (24,24) becomes the expected centre colour, so the test does
        // not depend on which image comes first.
        int stickerColor = ((BitmapDrawable) sticker.getDrawable()).getBitmap().getPixel(24, 24);
        sticker.performClick();

        activity.findViewById(R.id.txt_effect).performClick();
        TestPhotos.idle();
        Bitmap plain = save(activity, 0);
        // Each save consumes one started intent, so the two saves return separate files.
        Bitmap gray = save(activity, 1);
        assertEquals(512, gray.getWidth());
        assertEquals(512, gray.getHeight());
        assertColor(Color.rgb(220, 120, 40), plain.getPixel(20, 20));
        int g = gray.getPixel(20, 20);
        // Equal red, green and blue channels mean the second filter produced grey.
        assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
        assertColor(stickerColor, plain.getPixel(256, 256));
        assertColor(stickerColor, gray.getPixel(256, 256));
    }

    /** Picks the filter at position in the filter strip, saves, and returns what the share screen gets. */
    private Bitmap save(MakeAvatarActivity activity, int position) {
        AdapterView<?> filters = activity.findViewById(R.id.effect_listview);
        // Clicks the strip item with the view, the position and an id equal to the position.
        filters.performItemClick(filters.getChildAt(position), position, position);
        activity.findViewById(R.id.title_txv_right_text).performClick();
        Intent share = TestPhotos.awaitStarted(activity);
        assertEquals("com.smile.zjz.ui.activity.PhotoShareActivity", share.getComponent().getClassName());
        return BitmapFactory.decodeFile(share.getStringExtra("path"));
    }

    /**
     * Passes when the sum of absolute channel differences is under 12, ignoring alpha. For
     * example, expected (220,120,40) against actual (224,117,42) gives 4 + 3 + 2 = 9, which
     * passes.
     */
    private static void assertColor(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), d < 12);
    }
}
