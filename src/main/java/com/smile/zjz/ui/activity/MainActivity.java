/*
 * Home activity that disables swipe-back, publishes itself as the static instance, initializes
 * OpenCV and records success in AppData.openCVLoadered, then shows MainFragment in the content
 * frame. The back key exits only when pressed twice within 2000 ms.
 */
package com.smile.zjz.ui.activity;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.dravovo.mdroid.tools.L;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.ui.fragment.MainFragment;

import org.opencv.android.OpenCVLoader;

public class MainActivity extends MBaseActivity {
	private static Boolean isExit = false;
	private long mExitTime = 0;//记录第一次点击的时间

	//判断是否按返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是 ‘返回键’ 按键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t shows the toast and sets mExitTime to t. A second press
			// at t+1500 ms is within 2000 ms and exits; one at t+2500 ms only toasts again.
			// Because mExitTime starts at 0, the first press toasts.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				//大于2000ms则认为是误操作，使用Toast进行提示
				MToast.showShort(MainActivity.this, "再点击一次退出应用");
				//并记录下本次点击“返回键”的时刻，以便下次进行判断
				mExitTime = System.currentTimeMillis();
			} else {
				//小于2000ms则认为是用户确实希望退出程序，调用System.exit()方法进行退出
				finish();
				// System.exit(0) follows finish() and ends the whole process, not just this
				// activity.
				System.exit(0);
			}
			// Returning true consumes the back press, so the default back handling never runs for
			// it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//当前实例，供其他地方引用
	public static MainActivity instance = null;

	@Override
	protected void initView() {
		setEnableSwipe(false);//设置不启用手势返回
		instance = this;
		if (OpenCVLoader.initDebug()) {
			L.v("working");
			AppData.openCVLoadered = true;
		} else {
			L.v("not working");
		}
		//默认显示首页
		FragmentManager fm = getSupportFragmentManager();
		MainFragment main_fg = new MainFragment();
		fm.beginTransaction().replace(R.id.content_frame, main_fg).commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mdroid_common_content_frame;
	}


}
