/*
 * Checks the id-photo share screen: with a picture path, the share_wx choice closes the menu
 * without a toast, and without a path it shows 分享内容为空.
 */
package com.lormelia.coreocr.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;

import com.lormelia.coreocr.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZjzShareActivityTest {

    /**
     * Opens the share menu from the right title text, taps share_wx, idles, and requires the menu
     * to be closed.
     */
    private static void shareToWeChat(Intent intent) {
        ZjzShareActivity activity = Robolectric.buildActivity(ZjzShareActivity.class, intent).setup().get();
        activity.findViewById(R.id.title_txv_right_text).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.share_wx).performClick();
        TestPhotos.idle();
        assertFalse(menu.isShowing());
    }

    @Test
    public void sharesThePictureFromTheShareMenu() {
        String path = TestPhotos.plain(RuntimeEnvironment.getApplication(), "share.png", 50, 50, Color.GREEN);
        shareToWeChat(new Intent(RuntimeEnvironment.getApplication(), ZjzShareActivity.class).putExtra("path", path));
        // No toast at all means the share with a path went through without complaint.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Without the path extra the same steps end in the empty-content toast.
        shareToWeChat(new Intent(RuntimeEnvironment.getApplication(), ZjzShareActivity.class));
        assertEquals("分享内容为空", ShadowToast.getTextOfLatestToast());
    }
}
