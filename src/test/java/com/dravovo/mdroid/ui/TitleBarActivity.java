package com.dravovo.mdroid.ui;

import com.dravovo.mdroid.R;

/** A screen built on MBaseActivity showing only the shared title bar, for the tests. */
public class TitleBarActivity extends MBaseActivity {
    /**
     * Counts taps on the right button so a test can see its listener ran.
     */
    int rightClicks;

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_title_bar;
    }

    @Override
    protected void initView() {
        setActionBarTitle("标题");
        showLeftIcon();
        showRightButton("完成", v -> rightClicks++);
    }
}
