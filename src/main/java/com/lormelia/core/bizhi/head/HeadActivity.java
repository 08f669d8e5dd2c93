package com.lormelia.core.bizhi.head;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.ui.BaseActivity;

/**
 * Avatar sources: the latest / popular / category tabs (TabHeadFragment, which has its own title
 * bar), or with an "info" category the heads of that category under its name.
 */
public class HeadActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.common_head_activity;
    }

    @Override
    protected void initView() {
        TouXiangInfo info = (TouXiangInfo) getIntent().getSerializableExtra("info");
        Fragment fragment;
        if (info == null) {
            // TabHeadFragment draws its own title bar, so this one is hidden.
            toolbar.setVisibility(View.GONE);
            fragment = new TabHeadFragment();
        } else {
            setActionBarTitle(info.name);
            showLeftIcon();
            // Type 0: the category's avatars, newest first.
            fragment = HeadListFragment.newInstance(info.cateId, 0);
        }
        // replace leaves only this fragment in content_frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
