/*
 * Sets up the profile tab as five row items, each wired in initView to one action: open the about
 * page, show a share dialog with the share text resource, show a rating dialog, or open one of two
 * agreement pages.
 */
package com.smile.zjz.ui.fragment;

import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.PageUtils;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.widget.MItemView;
import com.smile.zjz.R;
import com.smile.zjz.ui.activity.AboutActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * @description mine
 */
public class TabMyFragment extends BaseFragment {

    @ViewInject(R.id.item_share)
    private MItemView item_share;
    @ViewInject(R.id.item_fankui)
    private MItemView item_fankui;
    @ViewInject(R.id.item_about)
    private MItemView item_about;
    @ViewInject(R.id.item_sm)
    private MItemView item_sm;
    @ViewInject(R.id.item_xy)
    private MItemView item_xy;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_my;
    }

    @Override
    protected void initView() {
        initEvent();
    }

    @Override
    protected void initData() {

    }

    private void initEvent() {
        item_about.setOnClickListener(v -> {
            Tools.openActivity(mContext, AboutActivity.class);
        });
        item_share.setOnClickListener(v -> {
            String content = getString(R.string.share_content);
            AppUtils.showShareDialog(mContext, content);
        });

        item_fankui.setOnClickListener(v -> {
            AppUtils.showAppScoreDialog(mContext);
        });

        // Agreement pages are chosen by number: this row passes 2 and the next row passes 1.
        item_sm.setOnClickListener(view -> {
            PageUtils.openAgreement(mContext, 2);
        });

        item_xy.setOnClickListener(view -> {
            PageUtils.openAgreement(mContext, 1);
        });
    }
}
