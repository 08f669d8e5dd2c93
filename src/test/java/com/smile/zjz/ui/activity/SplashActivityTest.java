/*
 * Tests SplashActivity's agreement dialog. Accepting it must start MainActivity, finish the splash
 * and set MBaseConstants.AgreementUrl, and a second splash built afterwards must skip the dialog
 * and go straight to MainActivity, so the acceptance outlives the first activity. Refusing must go
 * through an exit, which ExitGuard.exits is asserted to report, and must start nothing.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dravovo.mdroid.MBaseConstants;
import com.smile.zjz.ExitGuard;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent mainOpenedBy(SplashActivity splash) {
        // A 100 ms idle lets a start posted with a short delay run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void agreeingOpensMainAndTheNextStartGoesStraightThere() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), mainOpenedBy(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Accepting also points the agreement URL at the page bundled in the app's assets.
        assertEquals("file:///android_asset/agreement.html", MBaseConstants.AgreementUrl);

        // Clearing the recorded dialogs makes the null check below refer only to the second
        // splash.
        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), mainOpenedBy(again).getComponent().getClassName());
    }

    @Test
    public void refusingEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        // Both the click and the idle sit inside the lambda, so an exit posted to the looper by
        // the click is counted as well as one made directly.
        assertTrue(ExitGuard.exits(() -> {
            agreement.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertTrue(splash.isFinishing());
        // Null means no activity was started at all.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
