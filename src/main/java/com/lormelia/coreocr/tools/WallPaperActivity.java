/*
 * Hosts the wallpaper screen: it sets up the action bar and places a wallpaper type fragment in
 * the content frame. It also records an open event for analytics.
 */
package com.lormelia.coreocr.tools;

import androidx.fragment.app.FragmentManager;

import com.dravovo.mdroid.MBaseAppData;
import com.lormelia.core.bizhi.ui.WallpaperTypeFragment;
import com.lormelia.coreocr.CoreAppData;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ui.BaseActivity;

/**
 * 壁纸
 */
public class WallPaperActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_common_content_frame_actionbar;
    }

    @Override
    protected void initView() {
        setActionBarTitle("壁纸美图");
        showLeftIcon();
        // The flag read from CoreAppData is passed on to the fragment as its second argument, with
        // 0 as the first.
        boolean huaWeiParams = CoreAppData.getHuaWeiParams();

        FragmentManager manager = getSupportFragmentManager();
        WallpaperTypeFragment fragment = WallpaperTypeFragment.newInstance(0, huaWeiParams);
        // replace swaps out whatever fragment is already in content_frame instead of stacking a
        // second one.
        manager.beginTransaction().replace(R.id.content_frame, fragment).commit();

        UmengCount("bizhi_open_count");
    }

    public void showAd() {
        MBaseAppData.getHuaWeiParams();
    }

}
