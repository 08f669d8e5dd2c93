/*
 * Robolectric checks of MBaseActivity screens. A full-screen subclass with no subscriber methods
 * is expected to still open, and TitleBarActivity's title bar, loading dialog, alert dialog and
 * share menu are expected to behave as the asserts say. Each test builds a fresh TitleBarActivity
 * through start. Dialogs are found through ShadowDialog.getLatestDialog or the activity's
 * mAlertDialog field, and the main looper is run wherever a click's result is posted rather than
 * run at once.
 */
package com.dravovo.mdroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.widget.popupmenu.PopupMenuShare;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MBaseActivityTest {

    /** A full-screen screen with no subscriber method of its own. */
    public static class PlainFullActivity extends MBaseFullActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.mdroid_title_bar;
        }

        @Override
        protected void initView() {
        }
    }

    @Test
    public void aFullScreenWithoutSubscribersOfItsOwnOpens() {
        // Not finishing means the screen went through create to resume without closing itself.
        assertFalse(Robolectric.buildActivity(PlainFullActivity.class).setup().get().isFinishing());
    }

    private TitleBarActivity start() {
        // setup runs the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(TitleBarActivity.class).setup().get();
    }

    @Test
    public void titleBarShowsTitleBackIconAndRightButton() {
        TitleBarActivity activity = start();
        TextView title = activity.findViewById(R.id.actionbar_title);
        assertEquals("标题", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        TextView right = activity.findViewById(R.id.title_txv_right_text);
        assertEquals("完成", right.getText().toString());
        // One click on the right text is expected to reach the screen's handler exactly once.
        right.performClick();
        assertEquals(1, activity.rightClicks);
        View back = activity.findViewById(R.id.title_imgv_left_icon);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The back icon is expected to finish the screen.
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogShowsItsMessageAndCloses() {
        TitleBarActivity activity = start();
        activity.showLoadingDialog("加载中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is expected in the dialog's tipTextView.
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.tipTextView)).getText().toString());
        activity.closeLoadingDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogPassesTheChosenButtonToTheListener() {
        TitleBarActivity activity = start();
        // An array so the lambda can write to it; 0 is not a button constant (BUTTON_NEGATIVE is
        // -2), so the value changes only if the listener runs.
        int[] which = {0};
        // The alert is expected to put the given text on the negative button and "取消" on the
        // positive one.
        activity.showAlertDialog("确定删除?", "删除", null, (d, w) -> which[0] = w);
        android.app.AlertDialog dialog = activity.mAlertDialog;
        assertTrue(dialog.isShowing());
        assertEquals("删除", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog sends a button's click to its listener through a handler message, so the
        // looper has to run first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
    }

    @Test
    public void shareDrawsThePictureAndOffersFiveTargets() throws Exception {
        TitleBarActivity activity = start();
        File photo = new File(activity.getCacheDir(), "photo.png");
        // A small solid red PNG serves as the picture to share.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The toolbar serves as the anchor view for the share menu.
        activity.mShare(activity.toolbar, "分享", photo.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PopupMenuShare);
        assertTrue(dialog.isShowing());
        // Each of these five targets must be in the menu.
        int[] targets = {R.id.share_qq, R.id.share_qzone, R.id.share_wb, R.id.share_weixin_py, R.id.share_wx};
        for (int id : targets) {
            assertNotNull(dialog.findViewById(id));
        }
        dialog.findViewById(R.id.share_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing WeChat is expected to close the menu and show no toast.
        assertFalse(dialog.isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
