/*
 * Base for the app's fragments, adding paging defaults and the host activity context on top of
 * MBaseFragment.
 */
package com.smile.zjz.ui.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.dravovo.mdroid.ui.MBaseFragment;

public abstract class BaseFragment extends MBaseFragment {
    protected int page = 1;
    protected int count = 20;
    protected boolean isVisible;
    protected Context mContext;
    private AssetManager mgr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set only here, so subclasses can use it from onCreate onward.
        mContext=getActivity();
        mgr=mContext.getAssets();
    }


}
