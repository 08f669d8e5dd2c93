package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;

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

    @Test
    public void sharesThePictureToEachPlatform() {
        String path = TestPhotos.plain(RuntimeEnvironment.getApplication(), "share.png", 50, 50, Color.GREEN);
        PhotoShareActivity activity = start(path);
        for (int id : new int[]{R.id.iv_qq, R.id.iv_qzone, R.id.iv_weibo, R.id.iv_weixin, R.id.iv_py}) {
            activity.findViewById(id).performClick();
            TestPhotos.idle();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsAShareWithoutAPicture() {
        start(null).findViewById(R.id.iv_weixin).performClick();
        TestPhotos.idle();
        assertEquals("分享内容为空", ShadowToast.getTextOfLatestToast());
    }
}
