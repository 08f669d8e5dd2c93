/*
 * Drives the watermark screen through its text, style and colour popups. start opens the screen
 * through Tools.openActivity and builds it from the intent recorded on the application, so the
 * extras that helper adds are present. popup taps a tab and returns the newest dialog. The first
 * test types text, chooses the second angle and the third colour, saves, and counts red and
 * pure-white pixels in the output. The second test checks blank text and a cancelled picker.
 */
package com.lormelia.coreocr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.dravovo.mdroid.tools.Tools;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoWaterMarkActivityTest {

    private PhotoWaterMarkActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestPhotos.freshPicker();
        Tools.openActivity(app, PhotoWaterMarkActivity.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoWaterMarkActivity.class, intent).setup().get();
    }

    /**
     * Idling first lets a dialog shown through posted work exist before getLatestDialog is read.
     */
    private Dialog popup(PhotoWaterMarkActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        TestPhotos.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void writesTheTypedTextInTheChosenColourOverThePhotoAndSharesIt() throws Exception {
        PhotoWaterMarkActivity activity = start();
        // No button is pressed; pick asserts that the screen opened the picker by itself.
        TestPhotos.pick(activity, TestPhotos.plain(activity, "plain.png", 300, 200, Color.WHITE));
        ImageView photo = activity.findViewById(R.id.iv_photo);
        // Waits up to about 5 s for the photo to appear, since it may load on another thread.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            TestPhotos.idle();
        }

        Dialog text = popup(activity, R.id.tv_tab_txt);
        ((EditText) text.findViewById(R.id.et_txt1)).setText("MARK MARK");
        text.findViewById(R.id.btn_submit).performClick();
        Dialog style = popup(activity, R.id.tv_water_style);
        ((GridView) style.findViewById(R.id.gv_degrees)).getChildAt(1).performClick();
        style.dismiss();
        Dialog colour = popup(activity, R.id.tv_water_color);
        ((GridView) colour.findViewById(R.id.gv_color)).getChildAt(2).performClick();
        colour.dismiss();

        activity.findViewById(R.id.title_txv_right_text).performClick();
        // Advances the clock 200 ms so delayed posts run; awaitStarted only idles and does not
        // move the clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent share = TestPhotos.awaitStarted(activity);
        assertEquals("com.smile.zjz.ui.activity.PhotoShareActivity", share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(share.getStringExtra("path")));
        int red = 0, white = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int p = saved.getPixel(x, y);
                // Counts pixels whose red exceeds both green and blue by more than 100, which
                // includes anti-aliased text edges; #ed1212 gives 237 - 18 = 219. White gives 0
                // and is never counted.
                if (Color.red(p) - Color.green(p) > 100 && Color.red(p) - Color.blue(p) > 100) red++;
                if (p == Color.WHITE) white++;
            }
        }
        assertTrue("text pixels near #ed1212: " + red, red > 200);
        // Over half the pixels must stay pure white, so the text is drawn over the photo rather
        // than replacing it; for a 300x200 output that means more than 30000.
        assertTrue("photo pixels: " + white, white > saved.getWidth() * saved.getHeight() / 2);
    }

    @Test
    public void blankTextKeepsThePopupOpenAndNoPhotoClosesTheScreen() {
        PhotoWaterMarkActivity activity = start();
        // Lets the screen open its picker, which sets the static listener cancelled below.
        TestPhotos.idle();
        Dialog text = popup(activity, R.id.tv_tab_txt);
        ((EditText) text.findViewById(R.id.et_txt1)).setText("  ");
        text.findViewById(R.id.btn_submit).performClick();
        // Two spaces count as blank: submit leaves the popup open.
        assertTrue(text.isShowing());

        PictureSelectionConfig.listener.onCancel();
        // A cancelled pick with no photo must finish the screen.
        assertTrue(activity.isFinishing());
    }
}
