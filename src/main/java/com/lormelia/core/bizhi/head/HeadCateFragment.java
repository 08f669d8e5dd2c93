/*
 * Lists the avatar categories in a grid, reusing HeadListFragment's adapter and its asset loader
 * on the category file. A tap passes the tapped entry to HeadActivity, which then shows that
 * category's avatars under its name.
 */
package com.lormelia.core.bizhi.head;

import android.os.Bundle;
import android.widget.GridView;

import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.ui.MBaseFragment;
import com.lormelia.core.bizhi.R;

/**
 * Grid of the avatar categories from the shipped list; a tap opens HeadActivity with that
 * category ("info").
 */
public class HeadCateFragment extends MBaseFragment {
    private GridView mGridView;
    private HeadListFragment.HeadAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_head_fragment_list;
    }

    @Override
    protected void initView() {
        mGridView = getViewById(R.id.mGridView);
        adapter = new HeadListFragment.HeadAdapter(mContext);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            // A category is read as a TouXiangInfo, the same type as an avatar, and HeadActivity
            // takes its name and cateId.
            bundle.putSerializable("info", adapter.getItem(position));
            Tools.openActivity(mContext, HeadActivity.class, bundle);
        });
    }

    @Override
    protected void initData() {
        adapter.setList(HeadListFragment.getList(mContext, "head/touxiang_cate.json"));
    }
}
