/*
 * Covers the wallpaper search screen's three ways to start a search: a hot keyword tag, a typed
 * word ended by the Enter key, and the right title icon. Each start is checked through results,
 * which builds the list screen from the started intent and returns its RecyclerView for the id
 * checks.
 */
package com.lormelia.core.bizhi.ui;

import static com.lormelia.core.bizhi.Wallpapers.await;
import static com.lormelia.core.bizhi.Wallpapers.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jacksen.taggroup.SuperTagGroup;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.Wallpapers;

import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSearchActivityTest {
    @ClassRule
    public static final ExternalResource SERVER = Wallpapers.server();

    @Test
    public void hotKeywordsAndTypedWordsListWhatTheyFind() {
        WallpaperSearchActivity search = Robolectric.buildActivity(WallpaperSearchActivity.class).setup().get();
        SuperTagGroup tags = search.findViewById(R.id.mSuperTagGroup);
        // The tag group is complete once twelve keywords are added; the fourth, at index 3, is 海.
        await(() -> tags.getChildCount() == 12);
        assertEquals("山", ((TextView) tags.getChildAt(0)).getText().toString()); // the most used keyword first
        assertEquals("海", ((TextView) tags.getChildAt(3)).getText().toString());

        tags.getChildAt(3).performClick();
        RecyclerView byTag = results(shadowOf(search).getNextStartedActivity(), "海");
        await(() -> !ids(byTag).isEmpty());
        assertEquals(Arrays.asList("118", "123", "128", "108", "103", "113"), ids(byTag)); // the hottest first

        EditText input = search.findViewById(R.id.search_et_input);
        // The spaces around the word must not reach the search: the started intent carries 跑车.
        input.setText(" 跑车 ");
        // A full key press is both a down and an up event; the assert below shows the pair starts
        // one search, not two.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView byWord = results(shadowOf(search).getNextStartedActivity(), "跑车");
        assertNull(shadowOf(search).getNextStartedActivity()); // one key press, one search
        await(() -> !ids(byWord).isEmpty());
        assertEquals(4, ids(byWord).size());

        input.setText("火星");
        // With a word that matches nothing, the right title icon still starts a search with the
        // text as typed.
        search.findViewById(R.id.title_imgv_right_icon).performClick();
        RecyclerView none = results(shadowOf(search).getNextStartedActivity(), "火星");
        // A word with no matches leaves one child, the empty view, showing 暂无数据.
        await(() -> none.getChildCount() == 1 && none.getChildAt(0).findViewById(R.id.emptyText) != null);
        assertTrue(ids(none).isEmpty());
        assertEquals("暂无数据", ((TextView) none.getChildAt(0).findViewById(R.id.emptyText)).getText().toString());
    }

    /**
     * Asserts the intent exists and carries the key, builds the list screen from it, checks its
     * title equals the key, and returns its list; a null intent fails here rather than inside
     * Robolectric.
     */
    private RecyclerView results(Intent intent, String key) {
        assertNotNull(intent);
        assertEquals(key, intent.getStringExtra("key"));
        WallPaperListActivity list = Robolectric.buildActivity(WallPaperListActivity.class, intent).setup().get();
        assertEquals(key, ((TextView) list.findViewById(R.id.actionbar_title)).getText().toString());
        return list.findViewById(R.id.rv_list);
    }
}
