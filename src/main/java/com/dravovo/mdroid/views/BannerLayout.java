/*
 * Backs the ViewPager with an inner PagerAdapter over a list of drawable ids. setViewRes replaces
 * that list and notifies the adapter. Each page is an ImageView created on demand and removed when
 * the pager drops it. Taps go to whichever listener is set at the moment of the tap.
 */
package com.dravovo.mdroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pictures that the user swipes through; a tap reports the picture's position.
 */
public class BannerLayout extends ViewPager {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The adapter reads this list on every getCount and instantiateItem call. Change it only
     * through setViewRes, so the adapter is notified.
     */
    private final List<Integer> pictures = new ArrayList<>();
    private OnBannerItemClickListener listener;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are the views themselves, because instantiateItem returns the ImageView it
                // adds.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(pictures.get(position));
                // The listener field is read at tap time, so a listener set after the pages exist
                // still works. A null listener ignores the tap.
                image.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setViewRes(List<Integer> drawableIds) {
        pictures.clear();
        pictures.addAll(drawableIds);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }
}
