/*
 * Base fragment that captures the host activity as mContext in onCreate and gives subclasses
 * paging defaults of page 1 and 20 items.
 */
package com.smile.zjz.ui.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
	protected int page = 1;
	protected int count = 20;
	//上下文
	protected Context mContext;
	//标示是否可见
	protected boolean isVisible;
	//资源管理器
	private AssetManager mgr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is read in onCreate, so mContext is null before that point and the asset
		// lookup below needs the fragment to be attached.
		mContext = getActivity();
		mgr = mContext.getAssets();
	}

}
