package com.dravovo.mdroid.ui;

import com.dravovo.mdroid.R;

import java.util.ArrayList;
import java.util.List;

/** A titled screen that records the reward-ad hooks it reaches, for the ad tests. */
public class AdScreenActivity extends MBaseActivity {
    /**
     * Keeps the hooks in the order they arrive, which the tests check.
     */
    public final List<String> hooks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_title_bar;
    }

    /**
     * The screen needs no views of its own beyond the title bar layout.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void onRewardAdLoad(boolean isSuccess) {
        hooks.add("load " + isSuccess);
    }

    @Override
    protected void onRewardAdLooked() {
        hooks.add("looked");
    }

    @Override
    protected void onRewardAdClosed() {
        hooks.add("closed");
    }
}
