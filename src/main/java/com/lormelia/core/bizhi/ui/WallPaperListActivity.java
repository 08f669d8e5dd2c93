/*
 * Picks which list fragment fills the content frame from the intent extras, and "key" takes
 * precedence over "local". A search key opens WallpaperSearchFragment titled with the key, and
 * "local" set to true opens WallpaperLocalListFragment. Otherwise an ImageTypeInfo under "info" is
 * required, and the "channel" extra, 0 by default, picks ImageListFragment for channel 2 and
 * WallpaperTypeDetailFragment for any other value.
 */
package com.lormelia.core.bizhi.ui;

import com.dravovo.mdroid.ui.MBaseActivity;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.info.ImageTypeInfo;

public class WallPaperListActivity extends MBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_common_content_frame_actionbar;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        if (!getIntent().hasExtra("key")) {
            if (!getIntent().getBooleanExtra("local", false)) {
                int channel = getIntent().getIntExtra("channel", 0);
                // Read without a null check, so callers reaching this branch must supply "info".
                ImageTypeInfo info = (ImageTypeInfo) getIntent().getSerializableExtra("info");
                setActionBarTitle(info.getName());
                if (channel == 2) {
                    ImageListFragment f = ImageListFragment.newInstance(channel, info.getId(), 0);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commit();
                } else {
                    WallpaperTypeDetailFragment f = WallpaperTypeDetailFragment.newInstance(channel, info.getId());
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commit();
                }
            } else {//本地图片
                setActionBarTitle("本地图片");
                WallpaperLocalListFragment f = new WallpaperLocalListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commit();
            }
        } else {
            String key = getIntent().getStringExtra("key");
            setActionBarTitle(key);
            WallpaperSearchFragment f = WallpaperSearchFragment.newInstance(key);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commit();
        }
    }

}
