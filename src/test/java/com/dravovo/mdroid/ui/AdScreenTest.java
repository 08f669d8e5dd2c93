/*
 * Drives the reward-ad flow of MBaseActivity through AdScreenActivity and the
 * AdVideoDialogActivity screen. start initializes AppData, runs the looper, builds the screen and
 * registers the test on the default EventBus, so onAdVideo collects each AdVideoEvent posted. stop
 * unregisters the test so later tests do not receive those events.
 */
package com.dravovo.mdroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.event.MDroidEvent;
import com.dravovo.mdroid.tools.Tools;
import com.smile.zjz.AppData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {
    private AdScreenActivity screen;
    /**
     * Filled by onAdVideo in the order the events are posted.
     */
    public final List<MDroidEvent.AdVideoEvent> events = new ArrayList<>();

    @Subscribe
    public void onAdVideo(MDroidEvent.AdVideoEvent event) {
        events.add(event);
    }

    @Before
    public void start() {
        AppData.getInstance().init();
        // Runs whatever AppData's init queued before the screen is built.
        idle();
        screen = Robolectric.buildActivity(AdScreenActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdVideoDialogActivity openAdVideoDialog() {
        // In Robolectric, opening a screen only records the intent; that intent is then built into
        // a real activity with setup so its views exist.
        Tools.openActivity(screen, AdVideoDialogActivity.class);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(AdVideoDialogActivity.class, intent).setup().get();
    }

    @Test
    public void rewardAdLoadsPlaysAndReachesTheHooks() {
        // Running the looper after the load plays the ad. The hooks are then expected in order:
        // "load true" first, "looked" after it, and "closed" after "looked", each only once.
        screen.loadRewardAd();
        idle();
        List<String> hooks = screen.hooks;
        assertEquals("load true", hooks.get(0));
        assertTrue(hooks.indexOf("looked") > 0);
        assertTrue(hooks.indexOf("closed") > hooks.indexOf("looked"));
        assertEquals(1, Collections.frequency(hooks, "load true")); // one request, one ad
        assertEquals(1, Collections.frequency(hooks, "closed"));
    }

    @Test
    public void adVideoDialogPlaysTheVideoThenEnds() {
        AdVideoDialogActivity dialog = openAdVideoDialog();
        // After OK and a looper run, one event is expected with agree, loaded and looked all true,
        // and the dialog closing.
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(1, events.size());
        MDroidEvent.AdVideoEvent event = events.get(0);
        assertTrue(event.isAgree() && event.isAdLoaded() && event.isAdLooked());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void adVideoDialogCancelEndsWithoutTheVideo() {
        AdVideoDialogActivity dialog = openAdVideoDialog();
        // The check comes without running the looper, so the event must be posted during the click
        // itself.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, events.size());
        assertFalse(events.get(0).isAgree() || events.get(0).isAdLoaded());
        assertTrue(dialog.isFinishing());
    }
}
