/*
 * Tests PhotoShareActivity. With a path extra, the picture must appear in iv and sharing through
 * iv_weixin must show no toast. Without the extra, sharing must show a toast. start puts the extra
 * in only when the path is non-null, so the second case has no "path" key at all.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoShareActivityTest {

    private PhotoShareActivity start(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoShareActivity.class);
        if (path != null) {
            intent.putExtra("path", path);
        }
        return Robolectric.buildActivity(PhotoShareActivity.class, intent).setup().get();
    }

    /**
     * False for any drawable that is not a BitmapDrawable, so an empty view or a placeholder
     * fails; only pixel (0,0) is read because the source image is one plain colour.
     */
    private static boolean showsGreen(ImageView view) {
        Drawable shown = view.getDrawable();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) == Color.GREEN;
    }

    @Test
    public void showsThePictureAndSharesIt() throws InterruptedException {
        String path = TestPhotos.plain(RuntimeEnvironment.getApplication(), "share.png", 50, 50, Color.GREEN);
        PhotoShareActivity activity = start(path);
        ImageView picture = activity.findViewById(R.id.iv);
        // The picture can appear only after setup returns, so this polls up to 100 times with 50
        // ms sleeps (about 5 s), idling the main looper each round so results posted back to it
        // are applied.
        for (int i = 0; i < 100 && !showsGreen(picture); i++) {
            Thread.sleep(50);
            TestPhotos.idle();
        }
        assertTrue(showsGreen(picture));
        activity.findViewById(R.id.iv_weixin).performClick();
        TestPhotos.idle();
        // A null latest toast means the share raised no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsAShareWithoutAPicture() {
        start(null).findViewById(R.id.iv_weixin).performClick();
        TestPhotos.idle();
        assertEquals("分享内容为空", ShadowToast.getTextOfLatestToast());
    }
}
