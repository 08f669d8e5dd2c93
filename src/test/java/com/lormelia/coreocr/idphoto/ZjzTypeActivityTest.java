/*
 * Checks the size-type screen for a given scene: it opens on that scene's page, lists its sizes,
 * keeps them unchanged on refresh, opens a size's detail, switches pages from the scene list, and
 * searches sizes from the title icon.
 */
package com.lormelia.coreocr.idphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lormelia.coreocr.R;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.lormelia.coreocr.idphoto.model.PhotoSizeTypeInfo;
import com.smile.zjz.ui.activity.PhotoSearchActivityTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZjzTypeActivityTest {

    @Test
    public void showsTheSizesOfTheGivenSceneAndSearchesThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZjzTypeActivity.class)
                .putExtra("info", new PhotoSizeTypeInfo(5, "旅游签证", R.mipmap.id_icon_type));
        ZjzTypeActivity types = Robolectric.buildActivity(ZjzTypeActivity.class, intent).setup().get();
        ViewPager pager = types.findViewById(R.id.pager);
        // Scene 5 opens with page 4 current, and its list is read from fragmentAdapter item 4.
        assertEquals(4, pager.getCurrentItem());
        RecyclerView sizes = types.fragmentAdapter.getItem(4).getView().findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("美国签证", "日本签证", "申根签证", "护照"), PhotoSearchActivityTest.rows(sizes, R.id.tv_name));
        // Each description joins pixel size, millimetre size and background in one line.
        assertEquals("600x600px 51x51mm 白底", PhotoSearchActivityTest.rows(sizes, R.id.tv_desc).get(0));
        ((TypeFragment) types.fragmentAdapter.getItem(4)).onRefresh(); // pulled down: the same rows, once
        // A refresh reloads the list without adding duplicate rows: still four.
        assertEquals(4, PhotoSearchActivityTest.rows(sizes, R.id.tv_name).size());
        sizes.getChildAt(0).performClick();
        Intent detail = shadowOf(types).getNextStartedActivity();
        assertEquals(ZjzDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the tapped PhotoSize, 美国签证, as its info extra.
        assertEquals("美国签证", ((PhotoSize) detail.getSerializableExtra("info")).name);

        RecyclerView scenes = types.findViewById(R.id.mRecyclerView);
        // The scene list is scrolled so the given scene is the first visible row.
        assertEquals("旅游签证", PhotoSearchActivityTest.rows(scenes, R.id.tv_name).get(0)); // scrolled to the given one
        scenes.getChildAt(1).performClick();
        // Tapping the next visible scene moves the pager to page 5.
        assertEquals(5, pager.getCurrentItem());

        types.findViewById(R.id.title_imgv_right_icon).performClick();
        Intent search = shadowOf(types).getNextStartedActivity();
        ZjzSearchActivity activity = Robolectric.buildActivity(ZjzSearchActivity.class, search).setup().get();
        ((EditText) activity.findViewById(R.id.search_et_input)).setText("签证");
        // Typing 签证 narrows the results to the three names that contain it; 护照 does not.
        assertEquals(Arrays.asList("美国签证", "日本签证", "申根签证"), PhotoSearchActivityTest.rows(activity.findViewById(R.id.rv_list), R.id.tv_name));
    }
}
