/*
 * Hosts three pages in a ViewPager kept in step with a segmented tab bar: tapping a tab moves the
 * pager, and settling on a page selects the matching tab, so swipes and taps stay in step. The
 * titles array feeds both the tab bar and the pager adapter, so its order must match the fragment
 * list built in initData.
 */
package com.lormelia.core.bizhi.head;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dravovo.mdroid.adapter.MyFragmentPagerAdapter;
import com.dravovo.mdroid.ui.MBaseFragment;
import com.lormelia.core.bizhi.R;

import java.util.ArrayList;

public class TabHeadFragment extends MBaseFragment {
    private ViewPager mViewPager;
    private SegmentTabLayout mSegmentTabLayout;
    private MyFragmentPagerAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Index order matches the three pages added in initData.
     */
    private String[] titles = {"最新", "热门", "分类"};

    @Override
    protected int getLayoutId() {
        return R.layout.common_head_fragment_main;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        mViewPager = getViewById(R.id.viewpager);
        mSegmentTabLayout = getViewById(R.id.mSegmentTabLayout);
        mSegmentTabLayout.setTabData(titles);
        initEvent();
    }

    private void initEvent() {
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mSegmentTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        fragments.add(HeadListFragment.newInstance("", 0));
        fragments.add(HeadListFragment.newInstance("", 1));
        fragments.add(new HeadCateFragment());
        // The child fragment manager is used because the pages live inside this fragment.
        fragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(fragmentAdapter);
        // With three pages, a limit of 2 keeps all of them alive from any position, for example
        // page 0 retains pages 1 and 2.
        mViewPager.setOffscreenPageLimit(2);
    }
}
