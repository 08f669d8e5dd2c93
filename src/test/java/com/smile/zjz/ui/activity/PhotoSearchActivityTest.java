/*
 * Tests that PhotoSearchActivity filters its list of sizes as a word is typed, matching sizes by
 * name and by pixel size, and that a word matching nothing leaves a single row showing emptyText.
 * rows is public so that PhotoTypeActivityTest can read its own RecyclerViews the same way: it
 * idles the looper, forces a fixed measure and layout so the children exist, then reads one
 * TextView from each child.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoSearchActivityTest {

    /** The text of each row's id view as the list shows it ("" for a row without one). */
    public static List<String> rows(RecyclerView list, int id) {
        // Idling first lets adapter changes posted by the text change reach the list before it is
        // laid out.
        TestPhotos.idle();
        // An explicit 480x1600 measure and layout makes the RecyclerView bind its children; only
        // rows that fit in 1600 px are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // A child without the id still adds "", so the list keeps one entry per child.
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    private List<String> search(PhotoSearchActivity activity, String word, int id) {
        ((EditText) activity.findViewById(R.id.search_et_input)).setText(word);
        return rows(activity.findViewById(R.id.rv_list), id);
    }

    @Test
    public void findsSizesByNameAndByPixelSize() {
        PhotoSearchActivity activity = Robolectric.buildActivity(PhotoSearchActivity.class).setup().get();
        assertEquals(Arrays.asList("美国签证", "日本签证", "申根签证"), search(activity, "签证", R.id.tv_name));
        assertEquals(Arrays.asList("二寸"), search(activity, "413x579", R.id.tv_name));
    }

    @Test
    public void showsNothingForAWordThatMatchesNone() {
        PhotoSearchActivity activity = Robolectric.buildActivity(PhotoSearchActivity.class).setup().get();
        assertEquals(Arrays.asList("一寸", "小一寸", "大一寸"), search(activity, "一寸", R.id.tv_name));
        // With no match the list holds one child carrying emptyText, so the rows are read by that
        // id instead of tv_name.
        assertEquals(Arrays.asList("没有证件"), search(activity, "一寸z", R.id.emptyText));
    }
}
