/*
 * Robolectric tests of two UI screens: an SMS-code login screen built on MBaseLoginActivity, and
 * PermissionDialogActivity. The first test makes SMSSDK calls, runs the main looper, and checks
 * the toast and the type:result pairs a listener records, including after a second screen of the
 * same class is created and destroyed. The second test registers an EventBus subscriber and checks
 * which option each dialog button posts. It unregisters the subscriber in a finally block, so the
 * default bus keeps no test subscriber after the test.
 */
package com.dravovo.mdroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.event.MDroidEvent;
import com.smile.zjz.ui.user.UserLoginActivityTest;

import java.util.ArrayList;
import java.util.List;

import cn.smssdk.SMSSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MBaseLoginActivityTest {

    /** The smallest SMS login screen: it records what the base class reports. */
    public static class SmsLoginActivity extends MBaseLoginActivity {
        /**
         * Each entry is type and result joined by a colon, in arrival order. The test compares the
         * list's toString, so both order and count matter.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.mdroid_title_bar;
        }

        @Override
        protected void initView() {
            // These base-class calls run during activity setup. The listener is therefore in place
            // before the test makes any SMSSDK call.
            initHandler();
            initSmsSDK();
            setOnSmsCodeListener((type, result) -> heard.add(type + ":" + result));
        }
    }

    @Test
    public void smsLoginBasePassesEachResultOn() {
        SmsLoginActivity activity = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        // The final assertion fixes what these four calls leave in the list: three entries, one of
        // type 1 and then two of type 2.
        SMSSDK.getVerificationCode("86", "12x");
        SMSSDK.getVerificationCode("86", "13911112222");
        SMSSDK.submitVerificationCode("86", "13911112222", "wrong");
        // Results reach the activity through the main looper, and the test idles it before
        // checking the toast or the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The right code is the one UserLoginActivityTest.sentCode reports for the same number.
        // Submitting it adds the only true entry.
        SMSSDK.submitVerificationCode("86", "13911112222", UserLoginActivityTest.sentCode("13911112222"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1:false, 2:false, 2:true]", activity.heard.toString());

        // a second login screen on top closes: this one still hears its results
        Robolectric.buildActivity(SmsLoginActivity.class).setup().destroy();
        SMSSDK.getVerificationCode("86", "12x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1:false, 2:false, 2:true, 1:false]", activity.heard.toString());
    }

    /**
     * An EventBus subscriber that keeps each posted option in arrival order.
     */
    public static class Choices {
        final List<Integer> options = new ArrayList<>();

        @Subscribe
        public void onPermission(MDroidEvent.PermissionEvent event) {
            options.add(event.getOption());
        }
    }

    @Test
    public void permissionDialogPostsTheChosenButton() {
        Choices choices = new Choices();
        EventBus.getDefault().register(choices);
        try {
            // With option 1 and lbs false, the lbs layout and the next button are hidden. Only
            // submit is left, which posts 1 and finishes the dialog.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionDialogActivity.class)
                    .putExtra("option", 1).putExtra("lbs", false);
            PermissionDialogActivity dialog = Robolectric.buildActivity(PermissionDialogActivity.class, intent)
                    .setup().get();
            assertEquals(View.GONE, dialog.findViewById(R.id.layout_lbs).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.btn_next).getVisibility());
            dialog.findViewById(R.id.btn_submit).performClick();
            assertTrue(dialog.isFinishing());

            // A dialog built with no extras shows the next button, and pressing it posts 0. The
            // list then reads [1, 0].
            PermissionDialogActivity first = Robolectric.buildActivity(PermissionDialogActivity.class).setup().get();
            first.findViewById(R.id.btn_next).performClick();
            assertEquals("[1, 0]", choices.options.toString());
        } finally {
            EventBus.getDefault().unregister(choices);
        }
    }
}
