/*
 * Lists the photo sizes of one category: initView reads the PhotoSizeTypeInfo sent under "info",
 * titles the bar with its name, and places a PhotoListFragment for its id into content_frame.
 */
package com.smile.zjz.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import com.smile.zjz.R;
import com.smile.zjz.ui.fragment.PhotoListFragment;
import com.lormelia.coreocr.idphoto.model.PhotoSizeTypeInfo;

public class PhotoTypeListActivity extends BaseActivity {

    private PhotoSizeTypeInfo mInfo = null;

    @Override
    protected void initView() {
        showLeftIcon();
        // Without the extra, only the back icon is set and no list is loaded.
        if(getIntent().hasExtra("info")) {
            mInfo = (PhotoSizeTypeInfo) getIntent().getSerializableExtra("info");
            setActionBarTitle(mInfo.name);
            initData();
        }
    }

    private void initData() {
        PhotoListFragment fragment = PhotoListFragment.newInstance(mInfo.id);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.content_frame, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_common_content_frame_actionbar;
    }
}
