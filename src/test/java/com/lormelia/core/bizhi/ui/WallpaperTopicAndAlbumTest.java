/*
 * Tests the topic page, where category header rows come before their images, and the album page,
 * where an album opens its images. Fragments are hosted either in a WallPaperActivity tab or,
 * through host, alone in a bare AppCompatActivity. heads collects the header texts from the
 * adapter, and assertOnePage checks that an image tap opens a one-page detail holding that image.
 */
package com.lormelia.core.bizhi.ui;

import static com.lormelia.core.bizhi.Wallpapers.await;
import static com.lormelia.core.bizhi.Wallpapers.ids;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravovo.mdroid.adapter.MyFragmentPagerAdapter;
import com.dravovo.mdroid.tools.PrefsUtil;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.Wallpapers;
import com.lormelia.core.bizhi.info.ImageInfo;
import com.lormelia.core.bizhi.info.SectionTopicInfo;
import com.smile.zjz.ui.activity.PhotoSearchActivityTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTopicAndAlbumTest {
    @ClassRule
    public static final ExternalResource SERVER = Wallpapers.server();
    /**
     * Header texts in the order the topic list must show them.
     */
    private static final List<String> SECTIONS = Arrays.asList("风景", "动漫", "汽车", "美女");

    @Test
    public void topicsShowEachCategoryWithItsImages() {
        PrefsUtil.setString("360CateList", "[{\"id\":\"1\"}]"); // a kept category list that does not read
        WallPaperActivity activity = Robolectric.buildActivity(WallPaperActivity.class).setup().get();
        MyFragmentPagerAdapter pages = (MyFragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        // Page 2 of the home pager is the topic tab.
        RecyclerView topics = pages.getItem(2).getView().findViewById(R.id.rv_list);
        // Four headers mean every section in SECTIONS has loaded.
        await(() -> heads(topics).size() == 4);
        assertEquals(SECTIONS, heads(topics));
        assertEquals("129", ids(topics).get(0)); // the newest images of 风景 but the first, nine of them
        // The first row opens the category list with channel 2.
        topics.getChildAt(0).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, category.getIntExtra("channel", 0));
        RecyclerView all = Robolectric.buildActivity(WallPaperListActivity.class, category).setup().get().findViewById(R.id.rv_list);
        await(() -> !ids(all).isEmpty());
        // That list begins at 130, the one image the topic section skips, one ahead of the topic's
        // first image, 129.
        assertEquals("130", ids(all).get(0));

        // TabTopicFragment, hosted alone, must also show the four headers in order.
        AppCompatActivity host = host(new TabTopicFragment());
        RecyclerView older = host.findViewById(R.id.rv_list);
        await(() -> heads(older).size() == 4);
        assertEquals(SECTIONS, heads(older));
        older.getChildAt(1).performClick(); // an image opens the detail with it
        assertOnePage(shadowOf(host).getNextStartedActivity(), "129");
    }

    @Test
    public void albumsOpenTheirImages() {
        AppCompatActivity host = host(new TabAlbumFragment());
        RecyclerView albums = host.findViewById(R.id.rv_list);
        // The wait ends once the adapter holds both albums.
        await(() -> albums.getAdapter().getItemCount() == 2);
        // Album names are read from the tv_name view of each row by a helper from another test
        // class.
        assertEquals(Arrays.asList("海边", "动漫精选"), PhotoSearchActivityTest.rows(albums, R.id.tv_name));
        albums.getChildAt(0).performClick();
        WallPaperAlbumDetailActivity album = Robolectric.buildActivity(WallPaperAlbumDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("海边", ((TextView) album.findViewById(R.id.actionbar_title)).getText().toString());
        RecyclerView images = album.findViewById(R.id.rv_list);
        await(() -> !ids(images).isEmpty());
        assertEquals(Arrays.asList("118", "123", "108", "103", "113"), ids(images)); // all five, the hottest first
        // Child 2 is the third image in the list above, 108.
        images.getChildAt(2).performClick();
        assertOnePage(shadowOf(album).getNextStartedActivity(), "108");
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view and rv_list exist when host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static List<String> heads(RecyclerView list) {
        ids(list);
        List<String> heads = new ArrayList<>();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SectionTopicInfo item = (SectionTopicInfo) adapter.getItem(i);
            // Only header items add text; image items of the same adapter are skipped.
            if (item.isHeader) {
                heads.add(item.header);
            }
        }
        return heads;
    }

    /** The detail screen opened for one image shows it. */
    private static void assertOnePage(Intent intent, String id) {
        WallPaperDetailActivity detail = Robolectric.buildActivity(WallPaperDetailActivity.class, intent).setup().get();
        MyFragmentPagerAdapter pages = (MyFragmentPagerAdapter) ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter();
        // A tap on one image hands the detail exactly one page.
        assertEquals(1, pages.getCount());
        // The page fragment's info argument identifies which image it shows.
        assertEquals(id, ((ImageInfo) pages.getItem(0).getArguments().getSerializable("info")).getId());
    }
}
