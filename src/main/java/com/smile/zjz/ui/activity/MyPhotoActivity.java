/*
 * Screen for the user's photos. It places a new TabDocFragment into content_frame of the shared
 * content-frame layout, replacing whatever fragment is there.
 */
package com.smile.zjz.ui.activity;

import androidx.fragment.app.FragmentManager;

import com.dravovo.mdroid.ui.MBaseActivity;
import com.smile.zjz.R;
import com.smile.zjz.ui.fragment.TabDocFragment;

/**
 * 我的照片
 */
public class MyPhotoActivity extends MBaseActivity {

	@Override
	protected void initView() {
		FragmentManager fm = getSupportFragmentManager();
		TabDocFragment fg = new TabDocFragment();
		fm.beginTransaction().replace(R.id.content_frame, fg).commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mdroid_common_content_frame;
	}

}
