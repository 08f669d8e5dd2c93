/*
 * About screen: sets the title and back icon, shows the version, and opens the agreement page with
 * type 1 for the agreement item and type 2 for the policy item.
 */
package com.smile.zjz.ui.activity;

import android.view.View;

import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.PageUtils;
import com.dravovo.mdroid.widget.MItemView;
import com.smile.zjz.R;

import org.xutils.view.annotation.Event;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
	private MItemView item_ver;
	private MItemView item_agreement;
	private MItemView item_policy;

	@Override
	protected void initView() {
		setActionBarTitle("关于我们");
		showLeftIcon();
		item_ver = getViewById(R.id.item_ver);
		// The version text is "v" plus the version name, so a version name X shows as "vX".
		item_ver.setSubTitleText("v" + AppUtils.getVersionName(mContext));
		item_agreement = getViewById(R.id.item_agreement);
		item_policy = getViewById(R.id.item_policy);
		initEvent();
	}

	private void initEvent() {
		item_agreement.setOnClickListener(v -> {
			PageUtils.openAgreement(mContext, 1);
		});
		item_policy.setOnClickListener(v -> {
			PageUtils.openAgreement(mContext, 2);
		});
		item_ver.setOnClickListener(v -> {
		});
	}

	@Event(R.id.tv_experience)
	private void onHelpClick(View v) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

}
