/*
 * Base for the app's activities that adds onLoginDialog. It shows a not-logged-in alert whose
 * click handler may open UserLoginActivity and dismisses the dialog on every click.
 */
package com.smile.zjz.ui.activity;

import android.content.DialogInterface;

import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.smile.zjz.ui.user.UserLoginActivity;

public abstract class BaseActivity extends MBaseActivity {

	public void onLoginDialog() {
		showAlertDialog("您还未登录", "一键登录", "取消", (dialog, which) -> {
			if (which != DialogInterface.BUTTON_POSITIVE) {
				Tools.openActivity(mContext, UserLoginActivity.class);
			}
			dialog.dismiss();
		});
	}

}
