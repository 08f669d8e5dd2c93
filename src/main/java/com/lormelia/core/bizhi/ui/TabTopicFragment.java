/*
 * Shows a grid of image categories, each a header row followed by its thumbnails, reloaded on
 * swipe. getLayoutId and initView override MBaseFragment; initView builds the adapter over sList
 * and calls onRefresh. onRefresh goes to getList, which fetches the category list into mList, and
 * getImgList then sends one image request per category at once. Each reply attaches its images to
 * a category and counts itself in sCount; indataValid compares that count with the number of
 * categories and lets initDatas flatten everything into sList. Tapping a header opens that
 * category's full list, and tapping a thumbnail opens the image.
 */
package com.lormelia.core.bizhi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.RecycleViewSpaceItemDecoration;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.ui.MBaseFragment;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.WallPaperUtils;
import com.lormelia.core.bizhi.api.ApiImage;
import com.lormelia.core.bizhi.info.ImageInfo;
import com.lormelia.core.bizhi.info.ImageTypeInfo;
import com.lormelia.core.bizhi.info.SectionTopicInfo;

import java.util.ArrayList;
import java.util.List;

public class TabTopicFragment extends MBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerVeiw;
    private View mView;
    private Context mContext;
    private View mEmptyView;
    private SectionAdapter mAdapter = null;
    private GridLayoutManager layoutManager;
    /**
     * Categories from the latest getTypes_360 reply; each pending image reply compares its own
     * list against this reference to tell whether it is still current.
     */
    private List<ImageTypeInfo> mList = new ArrayList<ImageTypeInfo>();
    /**
     * Flattened rows for the adapter: a header entry per category, then one entry per image. The
     * adapter is built on this same list, and initDatas clears and refills it.
     */
    private List<SectionTopicInfo> sList = new ArrayList<SectionTopicInfo>();
    /**
     * Number of per-category requests answered so far for the current mList.
     */
    private int sCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_common_recyclerview_actionbar;
    }

    @Override
    protected void initView() {
        setActionBarTitle("精选");
        mSwipeRefreshLayout = Tools.getViewById(mRootView, R.id.swipeLayout);
        mRecyclerVeiw = Tools.getViewById(mRootView, R.id.rv_list);
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerVeiw.getParent(), false);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        // Item layout first, header layout second, both over sList, which stays empty until
        // initDatas fills it.
        mAdapter = new SectionAdapter(R.layout.common_wallpaper_list_item_img, R.layout.common_wallpaper_list_item_topic_head, sList);
        layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        RecycleViewSpaceItemDecoration itemDecoration = new RecycleViewSpaceItemDecoration(3, 10);
        mRecyclerVeiw.setAdapter(mAdapter);
        initEvent();
        // Starts the first load once the views and the adapter exist.
        onRefresh();
    }

    @Override
    protected void initData() {

    }

    private void getList() {
        ApiImage.getTypes_360(new ApiDataCallback<List<ImageTypeInfo>>() {
            @Override
            public void onSuccess(List<ImageTypeInfo> list) {
                // Replacing mList makes replies still pending for the old list ignore themselves
                // in getImgList.
                mList = list;
                getImgList();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed category request ends the refresh and sets the empty view; rows already
                // in the grid stay.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                mAdapter.setEmptyView(mEmptyView);
            }
        });
    }

    private void getImgList() {
        // Replies for a type list that a later answer replaced are not counted; no types at all
        // build the grid at once.
        final List<ImageTypeInfo> types = mList;
        sCount = 0;
        indataValid();
        for (ImageTypeInfo type : mList) {
            // Asks for page 1 with nine items for each category; all requests go out together, so
            // replies may arrive in any order.
            ApiImage.getImageList_360(type.getId(), 1, 9, new ApiDataCallback<List<ImageInfo>>() {
                @Override
                public void onSuccess(List<ImageInfo> list) {
                    if (types != mList) {
                        return;
                    }
                    if (list != null && list.size() > 0) {
                        // The reply is matched by its first image's pid, not by the category it
                        // was requested for: if that pid is "x", every category whose id is "x"
                        // gets this list.
                        String pid = list.get(0).getPid();
                        for (ImageTypeInfo info : mList) {
                            if (info.getId().equals(pid)) {
                                info.setImgList(list);
                            }
                        }
                    }
                    // An empty or null reply still counts, so a category without images doesn't
                    // hold back the grid.
                    sCount++;
                    indataValid();
                }

                @Override
                public void onError(int code, String msg) {
                    if (types != mList) {
                        return;
                    }
                    // A failure counts too, and that category keeps whatever image list it had.
                    sCount++;
                    indataValid();
                }
            });
        }
    }

    private void indataValid() {
        // Runs once every type has answered, or at once when there are none. If any callback never
        // returns, the grid is never built.
        if (sCount == mList.size()) {
            initDatas();
        }
    }


    private void initDatas() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Cleared first so a refresh doesn't stack new rows under the old ones.
        sList.clear();
        for (ImageTypeInfo type : mList) {
            // A header entry for the category, followed by one entry per image in the order of its
            // list.
            sList.add(new SectionTopicInfo(true, type));
            for (ImageInfo info : type.getImgList()) {
                sList.add(new SectionTopicInfo(info));
            }
        }
        mAdapter.setNewData(sList);
        mAdapter.openLoadAnimation();
        mRecyclerVeiw.setAdapter(mAdapter);
    }

    private void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off here; this fragment registers no load-more listener.
        mAdapter.setEnableLoadMore(false);
        mSwipeRefreshLayout.setRefreshing(true);
        // Reset so counting starts fresh; getImgList resets it again once the categories arrive.
        sCount = 0;
        getList();
    }

    /**
     * Inner class, so it uses the fragment's mContext when loading thumbnails and opening screens.
     */
    class SectionAdapter extends BaseSectionQuickAdapter<SectionTopicInfo, BaseViewHolder> {

        public SectionAdapter(int layoutResId, int sectionHeadResId, List data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SectionTopicInfo item) {
            helper.setText(R.id.tv_title, item.header);
            ImageTypeInfo info = item.getInfo();
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Channel 2 is the value ImageListFragment maps to its 360 request; the
                    // category itself travels under "info".
                    bundle.putInt("channel", 2);
                    bundle.putSerializable("info", info);
                    Tools.openActivity(mContext, WallPaperListActivity.class, bundle);
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, SectionTopicInfo item) {
            ImageInfo info = item.t;
            ImageView iv_thumb = helper.getView(R.id.iv_thumb);
            String img = info.getThumbSmall();
            // Small thumbnail, center-cropped, with a placeholder drawable shown until the image
            // loads.
            Glide.with(mContext).load(img).centerCrop().placeholder(R.drawable.background_img).into(iv_thumb);
            // Set on every bind because cells are reused, so a click opens the image bound last.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WallPaperUtils.openDetail(mContext, info);
                }
            });
        }
    }
}
