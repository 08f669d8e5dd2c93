/*
 * Walks from PhotoTypeActivity's grid of eleven types to the size list of one type. The rows are
 * read through PhotoSearchActivityTest.rows. The right title icon must start PhotoSearchActivity.
 * Clicking grid child 4 must start PhotoTypeListActivity, and that very intent is used to build
 * the list screen, whose title, size names and first description are checked.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smile.zjz.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoTypeActivityTest {

    @Test
    public void listsTheTypesAndShowsTheSizesOfTheChosenOne() {
        PhotoTypeActivity types = Robolectric.buildActivity(PhotoTypeActivity.class).setup().get();
        RecyclerView grid = types.findViewById(R.id.mRecyclerView);
        assertEquals(Arrays.asList("学历考试", "公务员考试", "职业资格", "IT认证", "旅游签证", "语言考试", "建筑工程",
                "图像采集", "医药卫生", "财务会计", "其它"), PhotoSearchActivityTest.rows(grid, R.id.tv_name));
        // getNextStartedActivity removes the intent it returns, so the call after the grid click
        // sees only the grid's intent.
        types.findViewById(R.id.title_imgv_right_icon).performClick();
        assertEquals(PhotoSearchActivity.class.getName(),
                shadowOf(types).getNextStartedActivity().getComponent().getClassName());

        // Child 4 is the fifth type; the list screen's title below must match that entry.
        grid.getChildAt(4).performClick();
        Intent intent = shadowOf(types).getNextStartedActivity();
        assertEquals(PhotoTypeListActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes along whatever extras the grid put in it.
        PhotoTypeListActivity list = Robolectric.buildActivity(PhotoTypeListActivity.class, intent).setup().get();
        assertEquals("旅游签证", ((TextView) list.findViewById(R.id.actionbar_title)).getText().toString());
        RecyclerView sizes = list.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("美国签证", "日本签证", "申根签证", "护照"),
                PhotoSearchActivityTest.rows(sizes, R.id.tv_name));
        // A row's description joins pixel size, millimetre size and background colour, separated
        // by spaces.
        assertEquals("600x600px 51x51mm 白底", PhotoSearchActivityTest.rows(sizes, R.id.tv_desc).get(0));
    }
}
