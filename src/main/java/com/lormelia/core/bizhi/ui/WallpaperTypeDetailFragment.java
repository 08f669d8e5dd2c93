/*
 * Two-tab pager for one category, where both tabs are ImageListFragment instances for the same
 * channel and pid that differ only in their last argument. The channel and pid come in through
 * newInstance's arguments and are read in onCreate. The pager is built in onActivityCreated, after
 * onCreateView has found the pager and tab strip. The tab strip's selected text and indicator take
 * the app theme colour.
 */
package com.lormelia.core.bizhi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.adapter.MyFragmentPagerAdapter;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.views.PagerSlidingTabStrip;
import com.lormelia.core.bizhi.R;

import java.util.ArrayList;

/**
 * 壁纸类型ViewPager页
 */
public class WallpaperTypeDetailFragment extends Fragment {

    private Context mContext;
    private View mView;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private MyFragmentPagerAdapter fragmentAdapter;
    /**
     * Index-aligned with fragments: the first title labels the page made with 1, and the second
     * labels the page made with 0.
     */
    private String[] title = new String[]{
            "最新", "热门"
    };
    private ArrayList<Fragment> fragments;
    private int channel;
    //分类id
    private String pid = "";

    public WallpaperTypeDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Both values travel in the arguments bundle, so they are available again when the system
     * recreates the fragment.
     */
    public static WallpaperTypeDetailFragment newInstance(int channel, String pid) {
        WallpaperTypeDetailFragment fragment = new WallpaperTypeDetailFragment();
        Bundle args = new Bundle();
        args.putString("pid", pid);
        args.putInt("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from newInstance; with a bare constructor getArguments() is null and
        // this line throws.
        channel = getArguments().getInt("channel");
        pid = getArguments().getString("pid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mdroid_common_viewpager, null);
        mPagerSlidingTabStrip = Tools.getViewById(mView, R.id.pager_tab_strip);
        mViewPager = Tools.getViewById(mView, R.id.viewpager);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        fragments = new ArrayList<>();
        fragments.add(ImageListFragment.newInstance(channel, pid, 1));
        fragments.add(ImageListFragment.newInstance(channel, pid, 0));
        // The child fragment manager is used because the pages live inside this fragment.
        fragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, title);

        mViewPager.setAdapter(fragmentAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs does not
        // recreate their lists.
        mViewPager.setOffscreenPageLimit(2);

        int color = MBaseAppData.getThemeColor();
        mPagerSlidingTabStrip.setSelectedTextColor(color);
        mPagerSlidingTabStrip.setIndicatorColor(color);
    }
}
