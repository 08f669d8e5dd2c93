/*
 * Shows wallpaper categories in a three-column grid and opens a wallpaper list for the category
 * the user taps. Creation arguments set the channel and whether one named category is hidden.
 * initView reads those arguments, builds the grid and adapter, then calls onRefresh. onRefresh
 * picks one of two ApiImage requests by channel. A non-empty response is filtered in initData and
 * handed to the adapter, which binds a title, a Glide-loaded cover and a click handler for each
 * item.
 */
package com.lormelia.core.bizhi.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.NetUtils;
import com.dravovo.mdroid.tools.ScreenUtils;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.tools.ViewHolder;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.api.ApiImage;
import com.lormelia.core.bizhi.info.ImageTypeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperTypeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_CHANNEL = "channel";
    private static final String ARG_SHOWGRIL = "showgril";

    //----------------------------------------UI相关-------------------------------------------
    private GridView mGridView;
    //----------------------------------------Adapter相关---------------------------------------
    private ItemAdapter mAdapter;
    //----------------------------------------数据相关---------------------------------------
    private List<ImageTypeInfo> mList = new ArrayList<>();
    /**
     * Only zero versus non-zero matters here: 0 runs getList, and any other value runs
     * getListHori.
     */
    private int channel = 0;//0手机1电脑
    /**
     * Stays true when the arguments lack the flag, which is the case for the one-argument factory.
     */
    private boolean mShowGirl = true;

    /**
     * Omits the showgril flag, so initView falls back to true and nothing is filtered out.
     */
    public static WallpaperTypeFragment newInstance(int channel) {
        WallpaperTypeFragment fragment = new WallpaperTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL, channel);
        fragment.setArguments(args);
        return fragment;
    }

    public static WallpaperTypeFragment newInstance(int channel, boolean showgril) {
        WallpaperTypeFragment fragment = new WallpaperTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL, channel);
        args.putBoolean(ARG_SHOWGRIL, showgril);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_fragment_type;
    }

    @Override
    protected void initView() {
        // The arguments are read before onRefresh runs at the end of this method, so the request
        // uses the right channel.
        Bundle args = getArguments();
        if (args != null) {
            channel = args.getInt(ARG_CHANNEL, 0);
            mShowGirl = args.getBoolean(ARG_SHOWGRIL, true);
        }
        mGridView = getViewById(R.id.mGridView);
        mGridView.setHorizontalSpacing(ScreenUtils.dp2px(getActivity(), 10));
        mGridView.setVerticalSpacing(ScreenUtils.dp2px(getActivity(), 10));
        // Items fill the grid row by row, so seven categories give rows of 3, 3 and 1.
        mGridView.setNumColumns(3);
        mAdapter = new ItemAdapter(getActivity());
        mGridView.setAdapter(mAdapter);
        // Binds the empty list first, so the grid shows nothing until a response arrives.
        mAdapter.setList(mList);
        // Has to come after mAdapter is assigned, because the success callbacks call
        // mAdapter.setList.
        onRefresh();
    }

    @Override
    protected void initData() {

    }


    //--------------------------------------------Adapter--------------------------------------------------
    class ItemAdapter extends CommonListAdapter<ImageTypeInfo> {

        public ItemAdapter(Context context) {
            super(context);
            this.mContext = context;
            // Set in the constructor so the layout id is in place before any item is bound.
            mLayoutId = R.layout.common_wallpaper_list_item_type;
        }

        @Override
        public void getCommonView(ViewHolder holder, final ImageTypeInfo info, final int position) {
            holder.setText(R.id.tv_title, info.getName());
            holder.setVisible(R.id.tv_title, true);
            ImageView imageView = holder.getView(R.id.iv_thumb);
            Glide.with(mContext).load(info.getCover()).placeholder(R.drawable.background_img).into(imageView);
            // A new listener is set on every bind and replaces the old one on a recycled row, so a
            // tap always opens the info of the row's current item.
            holder.getConvertView().setOnClickListener(view -> {
                Bundle b = new Bundle();
                // Reads the channel field when the tap happens, and passes it with the
                // serializable info so the list screen gets the same channel.
                b.putInt("channel", channel);
                b.putSerializable("info", info);
                Tools.openActivity(mContext, WallPaperListActivity.class, b);
            });
        }
    }

    //----------------------------------------------加载数据-------------------------------------------------
    @Override
    public void onRefresh() {
        if (channel == 0) {
            getList();
        } else {
            getListHori();
        }
    }

    private void getList() {
        // Without a network it returns at once: no dialog is shown and the grid keeps whatever it
        // held.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            return;
        }
        showLoadingDialog();
        ApiImage.getType_Android(new ApiDataCallback<List<ImageTypeInfo>>() {
            @Override
            public void onSuccess(List<ImageTypeInfo> result) {
                // Closes the dialog before the empty check, so an empty response doesn't leave it
                // open.
                closeLoadingDialog();
                // A null or empty result leaves the previous list in the grid instead of clearing
                // it.
                if (result == null || result.size() <= 0) {
                    return;
                }
                initData(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors only dismiss the dialog, and the grid keeps its current contents.
                closeLoadingDialog();
            }

        });
    }

    private void getListHori() {
        // Follows the same steps as getList, but calls the other ApiImage request.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            return;
        }
        showLoadingDialog();
        ApiImage.getType_Android_Hori(new ApiDataCallback<List<ImageTypeInfo>>() {
            @Override
            public void onSuccess(List<ImageTypeInfo> result) {
                closeLoadingDialog();
                if (result == null || result.size() <= 0) {
                    return;
                }
                initData(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                closeLoadingDialog();
            }

        });
    }


    private void initData(List<ImageTypeInfo> result) {
        if (!mShowGirl) {
            // Removing through the iterator avoids the ConcurrentModificationException a for-each
            // loop would throw, and it changes the list handed to the callback.
            Iterator<ImageTypeInfo> iterator = result.iterator();
            while (iterator.hasNext()) {
                ImageTypeInfo info = iterator.next();
                // Only an exact, case-sensitive match on the whole name is dropped, and every
                // other category is kept.
                if (info.getName().equals("美女")) {
                    iterator.remove();
                }
            }
        }
        // From here on the adapter holds the response list, not mList.
        mAdapter.setList(result);
    }

}
