/*
 * Robolectric tests for the ad views and the ad SDK start-up. Before each test, the app data is
 * initialised and an AdScreenActivity is built. Each view test adds a banner, feed or native image
 * view to that screen, loads an ad, and asserts through assertShown. That helper requires exactly
 * one true report to the load listener and a TextView holding the expected ad label as the first
 * child of the view's fl_container. A separate test checks that a second SDK init reports success
 * at once.
 */
package com.lormelia.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dravovo.mdroid.MBaseConstants;
import com.dravovo.mdroid.ui.AdScreenActivity;
import com.dravovo.mdroid.views.advert.AdNativeImage;
import com.lormelia.advert.util.TTAdManagerHolder;
import com.lormelia.advert.views.AdBanner;
import com.lormelia.advert.views.AdFeed;
import com.smile.zjz.AppData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    private AdScreenActivity screen;
    /**
     * Every load-complete callback appends its flag here. A new test instance starts with an empty
     * list.
     */
    private final List<Boolean> told = new ArrayList<>();

    @Before
    public void start() {
        // Idling after init runs anything init posted to the main looper before the screen is
        // built.
        AppData.getInstance().init();
        idle();
        screen = Robolectric.buildActivity(AdScreenActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad is shown in the view's container and its listener told. */
    private void assertShown(ViewGroup adView) {
        idle();
        // A single true entry means the ad loaded once, with no failure and no second report.
        assertEquals(Collections.singletonList(true), told);
        ViewGroup box = adView.findViewById(R.id.fl_container);
        TextView ad = (TextView) box.getChildAt(0);
        assertEquals("广告", ad.getText().toString());
    }

    @Test
    public void appInitStartsTheAdSdkOnce() {
        // Started by the app's init, the SDK is not started again: success is reported at once.
        boolean[] success = {false};
        // The assertion follows the call with no idle in between, so success must be called before
        // init returns.
        TTAdManagerHolder.init(screen, "other", "其他", new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                success[0] = true;
            }

            @Override
            public void fail(int code, String message) {
            }
        });
        assertTrue(success[0]);
    }

    @Test
    public void bannerShowsItsAd() {
        AdBanner banner = new AdBanner(screen);
        screen.addContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.setOnLoadCompleteListener(told::add);
        // Loaded with an empty code id and a size of 600 by 100.
        banner.loadAD(screen, "", 600, 100);
        assertShown(banner);
    }

    @Test
    public void feedShowsItsAd() {
        AdFeed feed = new AdFeed(screen);
        screen.addContentView(feed, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        feed.setOnLoadCompleteListener(told::add);
        // A big-image feed with a width of 600 and a height of 0.
        feed.loadAD(screen, MBaseConstants.Ad_Feed_BigImg, 600, 0);
        assertShown(feed);
    }

    @Test
    public void nativeImageShowsItsAd() {
        AdNativeImage image = new AdNativeImage(screen);
        screen.addContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setOnLoadCompleteListener(told::add);
        image.loadAD(screen);
        assertShown(image);
    }
}
