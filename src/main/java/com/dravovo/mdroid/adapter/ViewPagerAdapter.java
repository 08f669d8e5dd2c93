/*
 * Shows a fixed array of prebuilt Views as ViewPager pages, adding the stored view on
 * instantiation and removing that same view on destruction, with each page keyed by its view
 * object.
 */
package com.dravovo.mdroid.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * @description：ViewPager View适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
    private View[] viewList;

    public ViewPagerAdapter(View[] viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from the array rather than using object, which is the same view
        // instantiateItem returned.
        container.removeView(viewList[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = viewList[position];
        container.addView(v);
        return v;
    }
}
