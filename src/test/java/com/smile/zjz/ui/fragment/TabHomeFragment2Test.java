/*
 * Hosts TabHomeFragment2 in a bare AppCompatActivity and checks its two lists. The first row of
 * the common-size list must open a PopupMenuPhotoSizeDetail dialog. The first item of the type
 * grid must start PhotoTypeActivity carrying that type's PhotoSizeTypeInfo under "info".
 */
package com.smile.zjz.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.lormelia.coreocr.idphoto.model.PhotoSizeTypeInfo;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;
import com.smile.zjz.popup.PopupMenuPhotoSizeDetail;
import com.smile.zjz.ui.activity.PhotoTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabHomeFragment2Test {

    @Test
    public void listsCommonSizesAndOpensATypeFromTheGrid() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously so its views can be found right away; the
        // idle then runs any work it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabHomeFragment2()).commitNow();
        TestPhotos.idle();

        AdapterView<?> common = host.findViewById(R.id.mListView);
        assertTrue(common.getAdapter().getCount() > 0);
        // The row comes straight from the adapter with no convertView and is not in the list, so
        // the click reaches only a listener set on the row itself, not the AdapterView's
        // item-click listener.
        common.getAdapter().getView(0, null, common).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupMenuPhotoSizeDetail);

        AdapterView<?> types = host.findViewById(R.id.mGridView);
        types.getAdapter().getView(0, null, types).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoTypeActivity.class.getName(), intent.getComponent().getClassName());
        // The first grid item's info carries the first type, the same name PhotoTypeActivityTest
        // sees in the first row.
        assertEquals("学历考试", ((PhotoSizeTypeInfo) intent.getSerializableExtra("info")).name);
    }
}
