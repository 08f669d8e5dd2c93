/*
 * Tests SMS and QQ login on UserLoginActivity, and provides two helpers the other user tests call.
 * sentCode reads a phone's code from "SMSSDK" log lines. logIn initialises AppData, requests a
 * code, enters it with the agreement ticked, asserts the login and destroys the screen. The tests
 * cover a wrong code followed by a fresh one, QQ login, and the toast shown when the agreement is
 * not ticked.
 */
package com.smile.zjz.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    /** The code the SMS service "sent" to the phone, as the phone's log shows it. */
    public static String sentCode(String phone) {
        // Null when no log line names the phone; the loop keeps the last match, so after a second
        // request the newest code is returned.
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            // The ": " right after the number stops a number from matching a longer one that
            // starts with it; from a line "code for 13912345678: 4821" the text after the last
            // space, "4821", is taken.
            if (item.msg.startsWith("code for " + phone + ": ")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Logs in with the SMS code sent to the phone, on the login screen. */
    public static void logIn(String phone) {
        // AppData is initialised before the login screen is built.
        AppData.getInstance().init();
        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class).setup();
        UserLoginActivity user = login.get();
        ((EditText) user.findViewById(R.id.et_mobile)).setText(phone);
        user.findViewById(R.id.btn_getcode).performClick();
        TestPhotos.idle();
        ((EditText) user.findViewById(R.id.et_code)).setText(sentCode(phone));
        ((CheckBox) user.findViewById(R.id.ck_agreement)).setChecked(true);
        user.findViewById(R.id.btn_login).performClick();
        TestPhotos.idle();
        assertTrue(AppData.isLogin());
        // The screen is destroyed once the login holds, so callers keep only the logged-in state.
        login.destroy();
    }

    @Test
    public void logsInWithTheSmsCodeAndRefusesAWrongOne() {
        AppData.getInstance().init();
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13912345678");
        activity.findViewById(R.id.btn_getcode).performClick();
        TestPhotos.idle();
        String code = sentCode("13912345678");
        ((CheckBox) activity.findViewById(R.id.ck_agreement)).setChecked(true);

        ((EditText) activity.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.btn_login).performClick();
        TestPhotos.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppData.isLogin());

        // A second code request; sentCode then returns this newer code, since it keeps the last
        // match.
        activity.findViewById(R.id.btn_getcode).performClick();
        TestPhotos.idle();
        ((EditText) activity.findViewById(R.id.et_code)).setText(sentCode("13912345678"));
        activity.findViewById(R.id.btn_login).performClick();
        TestPhotos.idle();
        assertTrue(AppData.isLogin());
        assertEquals("13912345678", AppData.getMyUserInfo().getMobilePhoneNumber());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logsInWithAQqAccount() {
        AppData.getInstance().init();
        // Logging out first makes isLogin below prove the QQ login rather than a login left by
        // earlier work.
        AppData.logout();
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.ck_agreement)).setChecked(true);
        activity.findViewById(R.id.authQQ).performClick();
        TestPhotos.idle();
        assertTrue(AppData.isLogin());
        assertTrue(AppData.getMyUserInfo().getNick().startsWith("QQ"));
        assertTrue(activity.isFinishing());
        // Logs out again so no login is left behind.
        AppData.logout();
    }

    @Test
    public void asksToAcceptTheAgreementFirst() {
        // Neither AppData init nor the agreement tick comes before the click, so the toast must be
        // raised before any login is tried.
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        activity.findViewById(R.id.authQQ).performClick();
        assertEquals("请勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
    }
}
