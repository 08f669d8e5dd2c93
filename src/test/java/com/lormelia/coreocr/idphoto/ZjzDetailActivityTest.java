package com.lormelia.coreocr.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZjzDetailActivity.class)
                .putExtra("info", PhotoMakeActivityTest.oneInch());
        ZjzDetailActivity detail = Robolectric.buildActivity(ZjzDetailActivity.class, intent).setup().get();
        assertEquals("295x413px", ((TextView) detail.findViewById(R.id.tv_ppi_size)).getText().toString());
        TestPhotos.freshPicker();
        detail.findViewById(R.id.btn_photo).performClick();
        String photo = TestPhotos.plain(detail, "picked.png", 90, 120, Color.GRAY);
        TestPhotos.pick(detail, photo);
        Intent make = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZjzMakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(photo, make.getStringExtra("path"));
        assertEquals("一寸", ((PhotoSize) make.getSerializableExtra("info")).name);
        assertTrue(detail.isFinishing());
    }
}
