/*
 * Shows a fixed array of ImageViews as ViewPager pages, adding the stored view to the container
 * when a page is created and removing it when the page is destroyed. An optional listener, set
 * before pages are instantiated, receives the position of the clicked page.
 */
package com.dravovo.mdroid.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Read only when a page is instantiated, so pages already created keep whatever click handler
     * they got at that time.
     */
    protected ImagePagerAdapter.OnAdapterItemClickListener CallBackClickListener = null;
    private ImageView[] imageViewList;

    public ImagePagerAdapter(ImageView[] imageViewList) {
        this.imageViewList = imageViewList;
    }

    @Override
    public int getCount() {
        return imageViewList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Pages are keyed by the view itself, because instantiateItem returns the ImageView as the
        // page object.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {

        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViewList[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = imageViewList[position];
        // Without a listener no click handler is attached; position is captured per page, so a
        // click on page 2 reports 2.
        if (CallBackClickListener != null) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallBackClickListener.onItemClick(position);
                }
            });
        }
        container.addView(image);
        return image;
    }

    public void setOnItemClickListener(ImagePagerAdapter.OnAdapterItemClickListener listener) {
        this.CallBackClickListener = listener;
    }

    public interface OnAdapterItemClickListener {
        public void onItemClick(int position);
    }
}
