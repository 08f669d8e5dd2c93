/*
 * Follows one category's images from the list into the detail pager and through each detail
 * action: setting the wallpaper, sharing, downloading twice, and finding the saved file again in a
 * local list. The shown helper waits for a page's full-size bitmap and returns its colour at
 * (5,5), which every colour check uses. Order matters: the wallpaper is set from page 4, share and
 * download run on page 0, and the local list only finds a file because the download ran first.
 */
package com.lormelia.core.bizhi.ui;

import static com.lormelia.core.bizhi.Wallpapers.await;
import static com.lormelia.core.bizhi.Wallpapers.ids;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravovo.mdroid.adapter.MyFragmentPagerAdapter;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.WallPaperUtils;
import com.lormelia.core.bizhi.Wallpapers;
import com.lormelia.core.bizhi.info.ImageTypeInfo;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallPaperDetailActivityTest {
    @ClassRule
    public static final ExternalResource SERVER = Wallpapers.server();

    @Test
    public void pagesThroughImagesSharesSetsAndDownloadsThem() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so the download and wallpaper steps below find them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        ImageTypeInfo anime = new ImageTypeInfo();
        anime.setId("2");
        anime.setName("动漫");
        Bundle category = new Bundle();
        // The list screen is started with channel 2 and a hand-built category, id "2", as its
        // extras.
        category.putInt("channel", 2);
        category.putSerializable("info", anime);
        WallPaperListActivity list = Robolectric.buildActivity(WallPaperListActivity.class,
                new Intent(app, WallPaperListActivity.class).putExtras(category)).setup().get();
        RecyclerView images = list.findViewById(R.id.rv_list);
        await(() -> ids(images).size() == 10);
        // Tapping the first of the ten images opens the detail, which pages through five images.
        images.getChildAt(0).performClick();
        WallPaperDetailActivity detail = Robolectric.buildActivity(WallPaperDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(Color.parseColor("#660B33"), shown(detail, 0)); // image 140, full size
        pager.setCurrentItem(1);
        assertEquals(Color.parseColor("#9D124F"), shown(detail, 1)); // image 139

        pager.setCurrentItem(4); // the last image acts like the others
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_buttons).getVisibility());
        int last = shown(detail, 4);
        detail.findViewById(R.id.tv_wall).performClick();
        // The shadow WallpaperManager keeps the bitmap set for the system screen; its pixel (5,5)
        // must match what page 4 showed.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(last, wallpaper.getPixel(5, 5));

        // Back on page 0, so share and download both act on image 140.
        pager.setCurrentItem(0);
        detail.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Only .png files in the cache directory are counted, and exactly one must exist after the
        // share.
        File[] shared = app.getCacheDir().listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, shared.length); // the picture handed to the share menu
        assertEquals(Color.parseColor("#660B33"), BitmapFactory.decodeFile(shared[0].getPath()).getPixel(5, 5));

        detail.findViewById(R.id.tv_down).performClick(); // sharing did not save it
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        // A second tap on the same image gets a different toast, 已保存, and the album below still
        // holds one file.
        detail.findViewById(R.id.tv_down).performClick();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // the download is listed among the local images, also by a new list screen, and opens in the detail
        WallPaperUtils.openLocalList(list);
        WallPaperListActivity local = Robolectric.buildActivity(WallPaperListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView saved = local.findViewById(R.id.rv_list);
        // Both counts must be 1: the adapter holds the download, and the row is laid out so
        // getChildAt(0) can be clicked.
        await(() -> saved.getAdapter().getItemCount() == 1 && saved.getChildCount() == 1);
        saved.getChildAt(0).performClick();
        WallPaperDetailActivity one = Robolectric.buildActivity(WallPaperDetailActivity.class,
                shadowOf(local).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) one.findViewById(R.id.viewpager)).getAdapter().getCount());
        int savedColour = shown(one, 0); // saved as JPEG: about the same colour
        // JPEG shifts channels slightly, so red and blue are checked against #660B33 (0x66 and
        // 0x33) within 2; green is not checked.
        assertEquals(0x66, Color.red(savedColour), 2);
        assertEquals(0x33, Color.blue(savedColour), 2);
        // The public Pictures directory holds exactly that one file, which the next step deletes.
        File[] album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, album.length);

        album[0].delete(); // removed from the album: a refresh of the local list empties it
        ((WallpaperLocalListFragment) local.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        // An emptied list shows a single child holding emptyText instead of image rows.
        await(() -> saved.getChildCount() == 1 && saved.getChildAt(0).findViewById(R.id.emptyText) != null);
    }

    /** The colour of the full-size picture that page shows, once loaded. */
    private static int shown(WallPaperDetailActivity detail, int page) {
        MyFragmentPagerAdapter pages = (MyFragmentPagerAdapter) ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter();
        ImageView wall = pages.getItem(page).getView().findViewById(R.id.iv_wall);
        // A BitmapDrawable of any other width does not end the wait, so the pixel is taken from
        // the 1080-wide picture and not from a smaller bitmap.
        await(() -> wall.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) wall.getDrawable()).getBitmap().getWidth() == 1080);
        return ((BitmapDrawable) wall.getDrawable()).getBitmap().getPixel(5, 5);
    }
}
