/*
 * Builds MainActivity lazily through tab and switches tabs by clicking their buttons. tap clicks a
 * row by asking the list's adapter for a fresh row view. Each test then reads the next started
 * intent from the activity's shadow, or the latest dialog, to check what a tap opened. The tests
 * cover the home grid's type list and common-size popup, the four tool rows and the banner, and
 * the my tab's share, feedback, privacy page and about screen.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.dravovo.mdroid.widget.MItemView;
import com.lormelia.core.bizhi.head.PhotoHeadActivity;
import com.lormelia.coreocr.idphoto.model.PhotoSizeTypeInfo;
import com.lormelia.coreocr.tools.PhotoSizeActivity;
import com.lormelia.coreocr.tools.PhotoWaterMarkActivity;
import com.lormelia.coreocr.tools.avatar.MakeAvatarActivity;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;
import com.smile.zjz.popup.PopupMenuPhotoSizeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Built on first use by tab and read by opened(), so tab must run before opened.
     */
    private MainActivity main;

    private View tab(int button) {
        if (main == null) {
            // JUnit makes a new instance of this class for each test, so the activity is built
            // once per test.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        main.findViewById(button).performClick();
        TestPhotos.idle();
        return MainActivityTest.shownTab(main).getView();
    }

    /** Taps row position of the list or grid, as its adapter builds it. */
    private static void tap(View list, int id, int position) {
        AdapterView<?> adapter = list.findViewById(id);
        // The row is built detached from the list with a null convertView. The click therefore
        // reaches only a listener the adapter set on the row itself, never the AdapterView's
        // item-click listener.
        adapter.getAdapter().getView(position, null, adapter).performClick();
        TestPhotos.idle();
    }

    private String opened() {
        // getNextStartedActivity consumes the intent, so successive calls check successive starts
        // in order. If nothing was started it returns null and getComponent throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeGridOpensTypesAndCommonSizesOpenTheirDetail() {
        View home = tab(R.id.btn_tab_home);
        tap(home, R.id.mGridView, 0);
        Intent typeList = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoTypeListActivity.class.getName(), typeList.getComponent().getClassName());
        assertEquals("学历考试", ((PhotoSizeTypeInfo) typeList.getSerializableExtra("info")).name);
        home.findViewById(R.id.tv_all).performClick();
        assertEquals(PhotoTypeActivity.class.getName(), opened());

        AdapterView<?> common = home.findViewById(R.id.mGridView2);
        // Checked first so the tap below cannot fail on an empty common-size grid.
        assertTrue(common.getAdapter().getCount() > 0);
        tap(home, R.id.mGridView2, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupMenuPhotoSizeDetail);
    }

    @Test
    public void toolsRowsAndBannerOpenTheirScreens() {
        View tools = tab(R.id.btn_tab_doc);
        // Order matters: row i of mListView must start screens[i].
        Class<?>[] screens = {PhotoBgActivity.class, PhotoSizeActivity.class, PhotoWaterMarkActivity.class, PhotoHeadActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(tools, R.id.mListView, i);
            assertEquals(screens[i].getName(), opened());
        }
        ((com.dravovo.mdroid.views.BannerLayout) tools.findViewById(R.id.banner)).getChildAt(0).performClick();
        assertEquals(MakeAvatarActivity.class.getName(), opened());
    }

    @Test
    public void myRowsShareRateShowThePagesAndAbout() {
        AppData.getInstance().init();
        View my = tab(R.id.btn_tab_user);
        my.findViewById(R.id.item_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        my.findViewById(R.id.item_fankui).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        my.findViewById(R.id.item_sm).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The privacy dialog's page is found by searching its window's view tree for a WebView;
        // the shadow then reports the last URL that WebView loaded.
        assertEquals("file:///android_asset/privacy.html", shadowOf(findWeb(privacy.getWindow().getDecorView())).getLastLoadedUrl());
        my.findViewById(R.id.item_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is built from the started intent itself, because Robolectric only
        // records the start and does not launch the activity.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("v1.0", ((MItemView) aboutScreen.findViewById(R.id.item_ver)).getSubTitleText());
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
    private static WebView findWeb(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView web = findWeb(group.getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
