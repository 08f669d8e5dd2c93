/*
 * Checks the wallpaper home and category screens against the image data behind the class rule. The
 * first test reads the tab titles, waits for the first two pages to fill, samples a loaded
 * thumbnail and lists the categories. The second starts from another host's category grid, opens
 * one category, follows its paged list and its second tab, and checks the five images handed to
 * the detail. Both tests lean on Wallpapers.await and ids.
 */
package com.lormelia.core.bizhi.ui;

import static com.lormelia.core.bizhi.Wallpapers.await;
import static com.lormelia.core.bizhi.Wallpapers.ids;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.adapter.MyFragmentPagerAdapter;
import com.google.gson.reflect.TypeToken;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.Wallpapers;
import com.lormelia.core.bizhi.info.ImageInfo;
import com.lormelia.core.bizhi.info.ImageTypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallPaperActivityTest {
    /**
     * JUnit runs this ExternalResource once around the whole class, so both tests share it.
     */
    @ClassRule
    public static final ExternalResource SERVER = Wallpapers.server();

    @Test
    public void showsFourTabsOfImagesTopicsAndCategories() {
        WallPaperActivity activity = Robolectric.buildActivity(WallPaperActivity.class).setup().get();
        // The strip's first child holds one TextView per tab, in tab order, which the loop below
        // reads.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pager_tab_strip)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("热门", "最新", "精选", "分类"), titles);
        MyFragmentPagerAdapter pages = (MyFragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();

        // getItem(0) is the fragment of the first tab; its list may still be empty right after
        // setup(), hence the wait below.
        RecyclerView hot = pages.getItem(0).getView().findViewById(R.id.rv_list);
        await(() -> !ids(hot).isEmpty());
        assertEquals("115", ids(hot).get(0)); // the hottest portrait wallpaper
        ImageView first = hot.getChildAt(0).findViewById(R.id.iv_thumb);
        await(() -> first.getDrawable() instanceof BitmapDrawable);
        // Pixel (5,5) of the decoded thumbnail must equal #1B4A1D, which ties the bitmap to the
        // first image rather than to any bitmap at all.
        assertEquals(Color.parseColor("#1B4A1D"), ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(5, 5));
        RecyclerView favs = pages.getItem(1).getView().findViewById(R.id.rv_list);
        await(() -> !ids(favs).isEmpty());
        assertEquals("109", ids(favs).get(0));

        // Tapping the fourth tab selects the category page before its grid is read.
        tabs.getChildAt(3).performClick();
        GridView types = pages.getItem(3).getView().findViewById(R.id.mGridView);
        await(() -> types.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("风景", "动漫", "汽车"), names(types)); // 美女 is left out
    }

    @Test
    public void aCategoryListsItsImagesPageByPageInEachOrder() {
        // This host is a different WallPaperActivity class, from another package, that shows the
        // same category grid.
        com.lormelia.coreocr.tools.WallPaperActivity host = Robolectric.buildActivity(com.lormelia.coreocr.tools.WallPaperActivity.class).setup().get();
        GridView types = host.findViewById(R.id.mGridView);
        await(() -> types.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("风景", "动漫", "汽车"), names(types));
        // getView builds a fresh row view for position 0 outside the grid's layout; clicking it
        // opens the first category, 风景.
        types.getAdapter().getView(0, null, types).performClick();
        WallPaperListActivity list = Robolectric.buildActivity(WallPaperListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("风景", ((TextView) list.findViewById(R.id.actionbar_title)).getText().toString());
        MyFragmentPagerAdapter pages = (MyFragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.viewpager)).getAdapter();

        RecyclerView latest = pages.getItem(0).getView().findViewById(R.id.rv_list); // asks for the most favoured
        // laid out to its end, the list asks for the next page: 26 of the first 27 (one is xr), then the last 3
        await(() -> ids(latest).size() == 29);
        assertEquals("109", ids(latest).get(0));
        assertEquals(Arrays.asList("105", "129", "110"), ids(latest).subList(26, 29));
        // A set of the same ids still has 29 entries, so no image shows up twice across the two
        // pages.
        assertEquals(29, new HashSet<>(ids(latest)).size());
        // getItem(1) is the second tab of the category screen, whose first image is 115.
        RecyclerView hottest = pages.getItem(1).getView().findViewById(R.id.rv_list);
        await(() -> !ids(hottest).isEmpty());
        assertEquals("115", ids(hottest).get(0));

        latest.getChildAt(0).performClick(); // the detail pages through five images from the tapped one
        // The detail gets the five images as a JSON string extra; the TypeToken keeps the
        // List<ImageInfo> element type for Gson.
        List<ImageInfo> five = MBaseAppData.getGson().fromJson(shadowOf(list).getNextStartedActivity().getStringExtra("json"),
                new TypeToken<List<ImageInfo>>() {
                }.getType());
        List<String> fiveIds = new ArrayList<>();
        for (ImageInfo info : five) {
            fiveIds.add(info.getId());
        }
        assertEquals(Arrays.asList("109", "113", "112", "120", "122"), fiveIds);
    }

    /**
     * Reads each category name through the adapter, not through views, so it works whether or not
     * the grid has laid out its rows; an item that is not an ImageTypeInfo would throw
     * ClassCastException.
     */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ImageTypeInfo) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
