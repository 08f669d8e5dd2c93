/*
 * Tests account screens for a user logged in by UserLoginActivityTest.logIn with the same number
 * each time. Editing the nick in a dialog must update the item view and the record that
 * ApiUserDb.getUserInfo returns. Deleting the account through UserLogoutActivity must log out and
 * finish both screens. Binding a new mobile must be refused with a wrong code and accepted with
 * the code sent to it.
 */
package com.smile.zjz.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dravovo.mdroid.api.ApiUserDb;
import com.dravovo.mdroid.model.UserInfo;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.widget.MItemView;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void changesTheNickAndKeepsItInTheUserStore() {
        UserLoginActivityTest.logIn("13912345678");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.item_nick).performClick();
        // The dialog's fields are looked up through its window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("证件照达人");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Idling lets the save's callback run before the item is read.
        TestPhotos.idle();
        assertEquals("证件照达人", ((MItemView) activity.findViewById(R.id.item_nick)).getSubTitleText());
        // The one-element array lets the anonymous callback hand back its result; if onError runs
        // instead, stored[0] stays null and the check below throws.
        UserInfo[] stored = new UserInfo[1];
        ApiUserDb.getUserInfo(activity, AppData.getMyUserId(), new ApiDataCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                stored[0] = info;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // The callback is delivered through the looper, so this idle must come before stored[0] is
        // read.
        TestPhotos.idle();
        assertEquals("证件照达人", stored[0].getNick());
    }

    @Test
    public void deletingTheAccountLogsOut() {
        UserLoginActivityTest.logIn("13912345678");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.tv_logout).performClick();
        // The intent the info screen started is used to build UserLogoutActivity, so the logout
        // screen gets exactly the extras it was sent.
        Intent intent = TestPhotos.awaitStarted(info);
        UserLogoutActivity activity = Robolectric.buildActivity(UserLogoutActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Deletion is confirmed with the dialog's negative button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestPhotos.idle();
        assertFalse(AppData.isLogin());
        assertTrue(activity.isFinishing());
        // The info screen that opened the logout screen must be finishing too.
        assertTrue(info.isFinishing());
    }

    @Test
    public void bindsTheNewMobileOnlyWithItsCode() {
        UserLoginActivityTest.logIn("13912345678");
        ActivityController<BindMobileActivity> bind = Robolectric.buildActivity(BindMobileActivity.class).setup();
        BindMobileActivity activity = bind.get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000001");
        activity.findViewById(R.id.btn_getcode).performClick();
        TestPhotos.idle();
        // The code is read back from the SMS log entry for the new number, not the logged-in one.
        String code = UserLoginActivityTest.sentCode("13800000001");
        ((EditText) activity.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.btn_submit).performClick();
        TestPhotos.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the account still carries the number it logged in with.
        assertEquals("13912345678", AppData.getMyUserInfo().getMobilePhoneNumber());

        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.btn_submit).performClick();
        TestPhotos.idle();
        assertEquals("13800000001", AppData.getMyUserInfo().getMobilePhoneNumber());
        assertTrue(activity.isFinishing());
        // The controller is kept so the bind screen can be destroyed at the end.
        bind.destroy();
    }
}
