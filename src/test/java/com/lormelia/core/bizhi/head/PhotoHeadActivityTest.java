/*
 * Robolectric tests of the avatar maker. PhotoHeadActivity frames a picked photo in a grid of
 * styles and saves a 500 by 500 PNG for sharing. HeadActivity lists the shipped avatars in three
 * tabs and hands a tapped one back. start opens the maker as the app does, openSources follows its
 * source button, and page and names read a tab's grid through the pager adapter. waitFor polls
 * with the looper idled, because images arrive after other work completes.
 */
package com.lormelia.core.bizhi.head;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dravovo.mdroid.adapter.MyFragmentPagerAdapter;
import com.dravovo.mdroid.tools.Tools;
import com.flyco.tablayout.SegmentTabLayout;
import com.lormelia.core.bizhi.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PhotoHeadActivityTest {

    /** Opened as the tools tab opens it. */
    private ActivityController<PhotoHeadActivity> start() {
        // The permission is granted and TestPhotos.freshPicker is called before each opening.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestPhotos.freshPicker();
        // The maker is opened through Tools.openActivity, and then built from the intent that call
        // started. It therefore gets exactly the extras the app passes.
        Tools.openActivity(app, PhotoHeadActivity.class);
        return Robolectric.buildActivity(PhotoHeadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private HeadActivity openSources(PhotoHeadActivity maker) {
        maker.findViewById(R.id.btn_src).performClick();
        // HeadActivity is built from the intent the source button started, in the same way.
        return Robolectric.buildActivity(HeadActivity.class, shadowOf(maker).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the middle pixel of the cell's image. A drawable that is not a BitmapDrawable makes
     * the cast throw.
     */
    private static int centre(View cell, int imageId) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) cell.findViewById(imageId)).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds. The final assertion then fails on a false
        // condition rather than on a timeout error.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            TestPhotos.idle();
            Thread.sleep(50);
        }
        assertEquals(true, done.getAsBoolean());
    }

    private static void tab(HeadActivity heads, int index) {
        ((View) ((SegmentTabLayout) heads.findViewById(R.id.mSegmentTabLayout)).getTitleView(index).getParent().getParent()).performClick();
        TestPhotos.idle();
    }

    private static GridView page(HeadActivity heads, int index) {
        ViewPager pager = heads.findViewById(R.id.viewpager);
        // The grid is read from the fragment the pager adapter holds at that index.
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.mGridView);
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TouXiangInfo) grid.getAdapter().getItem(i)).name);
        }
        return names;
    }

    @Test
    public void framesThePickedPhotoAndSharesA500PngOfIt() throws Exception {
        PhotoHeadActivity activity = start().get();
        activity.findViewById(R.id.btn_photo).performClick();
        // A 200 by 200 blue image is picked as the photo.
        TestPhotos.pick(activity, TestPhotos.plain(activity, "face.png", 200, 200, Color.BLUE));
        GridView grid = activity.findViewById(R.id.mGridView);
        waitFor(() -> centre(grid.getChildAt(0), R.id.iv) == Color.BLUE);
        // There are eight frame cells. Cells 5 and 6 show their shape views, and cell 7 shows the
        // photo in iv2.
        assertEquals(8, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(5).findViewById(R.id.mShapeView).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(6).findViewById(R.id.mButtonShapeView1).getVisibility());
        assertEquals(Color.BLUE, centre(grid.getChildAt(7), R.id.iv2));

        grid.getChildAt(1).findViewById(R.id.btn_save).performClick(); // the circle frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent share = TestPhotos.awaitStarted(activity);
        assertEquals("com.smile.zjz.ui.activity.PhotoShareActivity", share.getComponent().getClassName());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(share.getStringExtra("path"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved file is 500 by 500 whatever the 200 by 200 input size, and its centre pixel
        // (250, 250) is the photo's blue.
        assertEquals(500, saved.getWidth());
        assertEquals(500, saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel(250, 250));
        assertEquals(0, Color.alpha(saved.getPixel(10, 10))); // outside the circle
    }

    @Test
    public void sourceButtonListsTheShippedAvatarsInThreeTabs() {
        HeadActivity heads = openSources(start().get());
        SegmentTabLayout tabs = heads.findViewById(R.id.mSegmentTabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("分类", tabs.getTitleView(2).getText().toString());
        assertEquals(asList("海边", "小猫", "晚霞", "小熊"), names(page(heads, 0))); // newest first
        tab(heads, 1);
        assertEquals(asList("晚霞", "海边", "小熊", "小猫"), names(page(heads, 1))); // most used first
        tab(heads, 2);
        assertEquals(asList("卡通", "风景"), names(page(heads, 2)));
    }

    @Test
    public void aTappedAvatarGoesBackIntoTheFrames() throws Exception {
        ActivityController<PhotoHeadActivity> maker = start();
        HeadActivity heads = openSources(maker.get());
        // Position 0 of the first tab is the newest avatar. The intent the tap starts points back
        // to PhotoHeadActivity.
        page(heads, 0).performItemClick(null, 0, 0);
        Intent back = shadowOf(heads).getNextStartedActivity();
        assertEquals(PhotoHeadActivity.class.getName(), back.getComponent().getClassName());
        // The intent is delivered to the existing maker as a new intent rather than building a new
        // activity. Its grid then shows the chosen avatar.
        maker.newIntent(back);
        GridView grid = maker.get().findViewById(R.id.mGridView);
        waitFor(() -> centre(grid.getChildAt(0), R.id.iv) == 0xFF26A69A); // head_4.png, the newest
    }

    @Test
    public void aCategoryListsOnlyItsAvatars() {
        HeadActivity heads = openSources(start().get());
        tab(heads, 2);
        // The second category opens another HeadActivity, titled with that category.
        page(heads, 2).performItemClick(null, 1, 1);
        HeadActivity cate = Robolectric.buildActivity(HeadActivity.class, shadowOf(heads).getNextStartedActivity()).setup().get();
        assertEquals("风景", ((TextView) cate.findViewById(R.id.actionbar_title)).getText().toString());
        // The category screen keeps its grid in the fragment in content_frame, not in a pager.
        GridView grid = cate.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.mGridView);
        assertEquals(asList("海边", "晚霞"), names(grid));
    }
}
