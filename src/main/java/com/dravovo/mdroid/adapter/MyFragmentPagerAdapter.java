/*
 * Serves a list of Fragments to a ViewPager through FragmentPagerAdapter, with optional page
 * titles held in a parallel array. setPrimaryItem records the page the pager currently shows,
 * which getCurFragment and getPrimaryItem then return; both stay null until the pager first calls
 * it. Items can be appended with add and addAll, which change the same list that getCount and
 * getItem read.
 */
package com.dravovo.mdroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 页面适配器
 */

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentsList;
    private Fragment mCurFragment;
    private View mCurrentView;
    private String[] titles;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentsList = new ArrayList<>();
    }

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
        super(fm);
        // Keeps the caller's list itself, so later changes made through either reference are seen
        // by getCount and getItem.
        this.fragmentsList = fragmentsList;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList, String[] mTitles) {
        super(fm);
        this.fragmentsList = mFragmentList;
        this.titles = mTitles;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof View) {
            mCurrentView = ((View) object);
        } else if (object instanceof Fragment) {
            mCurFragment = ((Fragment) object);
            // A fragment whose view has not been created yet gives null here, so getPrimaryItem
            // can return null while getCurFragment does not.
            mCurrentView = ((Fragment) object).getView();
        }
    }

    public Fragment getCurFragment() {
        return mCurFragment;
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing or short titles give an empty title: with two titles, position 2 returns "".
        if (titles == null || titles.length <= position) {
            return "";
        }
        return titles[position];
    }

    public void setPageTitle(int i, String title) {
        // A null array or an out-of-range index is printed and otherwise ignored.
        try {
            titles[i] = title;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void add(Fragment fragment) {
        fragmentsList.add(fragment);
    }

    public void addAll(ArrayList<Fragment> fragments) {
        fragmentsList.addAll(getCount(), fragments);
    }

    // 当前显示页面的View
    public View getPrimaryItem() {
        return mCurrentView;
    }

}
