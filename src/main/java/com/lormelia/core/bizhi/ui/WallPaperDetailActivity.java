/*
 * Builds one WallPaperDetailFragment per image and pages through them in a ViewPager, with share,
 * set-wallpaper and save buttons that act on the current page. initView assembles the image list
 * from the intent, initData creates the fragments and adapter, and initEvent wires the buttons and
 * the page listener. The buttons' visibility is toggled by HiddeEvent, which a fragment posts when
 * its image is tapped. isHidde records that choice so page changes respect it.
 */
package com.lormelia.core.bizhi.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.adapter.MyFragmentPagerAdapter;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.event.WallpaperEvent;
import com.lormelia.core.bizhi.info.ImageDbnfo;
import com.lormelia.core.bizhi.info.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Swipeable full-screen viewer. The image list arrives as a JSON array in the "json" extra, or as
 * one image under "info", or as one downloaded file under "local".
 */
public class WallPaperDetailActivity extends MBaseActivity {

    private ArrayList<Fragment> fragments;

    private MyFragmentPagerAdapter fragmentAdapter;
    private ViewPager mViewPager;
    private RelativeLayout layout_buttons;
    private TextView tv_share, tv_down, tv_wall;

    @Override
    protected int getLayoutId() {
        return R.layout.common_wallpaper_activity_detail;
    }

    @Override
    protected void initView() {
        setActionBarTitle("壁纸");
        showLeftIcon();
        // ARGB #55000000 is black at partial opacity, so the image shows through the action bar.
        toolbar.setBackgroundColor(Color.parseColor("#55000000"));
        layout_buttons = getViewById(R.id.layout_buttons);
        tv_share = getViewById(R.id.tv_share);
        tv_down = getViewById(R.id.tv_down);
        tv_wall = getViewById(R.id.tv_wall);
        mViewPager = findViewById(R.id.viewpager);

        String json = getIntent().getStringExtra("json");
        // Gson returns null when the "json" extra is absent, hence the fallback to an empty list
        // below.
        List<ImageInfo> mList = MBaseAppData.getGson().fromJson(json, new TypeToken<List<ImageInfo>>() {
        }.getType());
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // A single "info" or "local" image is appended after any images from the JSON, so it
        // becomes the last page; "info" is used when both extras are present.
        if (getIntent().hasExtra("info")) {
            mList.add((ImageInfo) getIntent().getSerializableExtra("info"));
        } else if (getIntent().hasExtra("local")) {
            ImageInfo local = new ImageInfo();
            // A downloaded file is shown by pointing the url at its stored path and reusing that
            // resolved url as the thumbnail.
            local.setUrl(((ImageDbnfo) getIntent().getSerializableExtra("local")).getPath());
            local.setThumbSmall(local.getUrl(this));
            mList.add(local);
        }
        initData(mList);
        initEvent();
        UmengCount("bizhi_detail_count");
    }

    private void initData(List<ImageInfo> dataList) {
        fragments = new ArrayList<>();
        // The title array holds one null entry per image; it only gives the adapter a tab count
        // that matches the fragments.
        String[] tab = new String[dataList.size()];
        for (int i = 0; i < tab.length; i++) {
            fragments.add(WallPaperDetailFragment.newInstance(dataList.get(i)));
        }
        fragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, tab);
        mViewPager.setAdapter(fragmentAdapter);
        // Keeps all pages created, so every fragment starts loading its image as soon as the pager
        // is set up, and none is torn down while paging.
        mViewPager.setOffscreenPageLimit(dataList.size());
    }

    private void initEvent() {
        tv_share.setOnClickListener(v -> operateFragment(v, 1));
        tv_wall.setOnClickListener(v -> operateFragment(v, 2));
        tv_down.setOnClickListener(v -> operateFragment(v, 3));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page is an image: the action buttons reappear unless the user has toggled
                // them hidden.
                if (!isHidde) {
                    layout_buttons.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Button type codes: 1 share, 2 set wallpaper via WallPaperUtils, 3 save. Actions run on the
     * image of the current page, the last one included.
     */
    private void operateFragment(View v, int type) {
        // Share passes the tapped view on as the popup anchor, setWall applies the wallpaper
        // through WallpaperManager, and save stores to the album; the index check guards against
        // an empty pager.
        int currentIndex = mViewPager.getCurrentItem();
        if (currentIndex < fragments.size()) {
            WallPaperDetailFragment detailFragment = (WallPaperDetailFragment) fragments.get(currentIndex);
            if (type == 1) {
                detailFragment.share(v);
            } else if (type == 2) {
                detailFragment.setWall();
            } else if (type == 3) {
                detailFragment.save();
            }
        }
    }

    /**
     * 判断bottoms中的几个按钮是否隐藏
     */
    boolean isHidde = false;

    /**
     * Runs on the main thread because it changes view visibility; each event flips the buttons
     * between visible and invisible and records the result in isHidde.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHiddeEvent(WallpaperEvent.HiddeEvent event) {
        if (layout_buttons.getVisibility() == View.INVISIBLE) {
            layout_buttons.setVisibility(View.VISIBLE);
            isHidde = false;
        } else {
            layout_buttons.setVisibility(View.INVISIBLE);
            isHidde = true;
        }
    }
}
