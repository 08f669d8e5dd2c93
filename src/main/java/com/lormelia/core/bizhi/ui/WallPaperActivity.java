/*
 * Hosts four swipeable wallpaper tabs under a tab strip tinted with the app's theme color.
 * initView finds the strip and the pager, then initData builds the fragments, whose order must
 * match the titles array index by index.
 */
package com.lormelia.core.bizhi.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.adapter.MyFragmentPagerAdapter;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.dravovo.mdroid.views.PagerSlidingTabStrip;
import com.lormelia.core.bizhi.R;

import java.util.ArrayList;

public class WallPaperActivity extends MBaseActivity {

    /**
     * Entry i labels entry i of fragments, so both must keep the same order and length.
     */
    private String[] title = new String[]{"热门", "最新", "精选", "分类"};
    private ArrayList<Fragment> fragments;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private MyFragmentPagerAdapter fragmentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_common_viewpager_actionbar2;
    }

    @Override
    protected void initView() {
        setActionBarTitle("壁纸美图");
        showLeftIcon();
        mPagerSlidingTabStrip = findViewById(R.id.pager_tab_strip);
        mViewPager = findViewById(R.id.viewpager);
        initData();
    }

    private void initData() {
        fragments = new ArrayList<Fragment>();
        // Channel 0 with no pid; these two tabs differ only in sort order, 0 and 1.
        fragments.add(ImageListFragment.newInstance(0, "", 0));
        fragments.add(ImageListFragment.newInstance(0, "", 1));
        fragments.add(new WallpaperTopicFragment());
        fragments.add(WallpaperTypeFragment.newInstance(0));
        fragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments,
                title);
        mViewPager.setAdapter(fragmentAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // Keeps up to two pages alive on each side, so from the second or third tab all four stay
        // loaded and aren't rebuilt when the user returns.
        mViewPager.setOffscreenPageLimit(2);
        int themeColor = MBaseAppData.getThemeColor();
        mPagerSlidingTabStrip.setSelectedTextColor(themeColor);
        mPagerSlidingTabStrip.setIndicatorColor(themeColor);
    }
}
