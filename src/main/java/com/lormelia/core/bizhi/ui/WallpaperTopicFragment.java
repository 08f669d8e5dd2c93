/*
 * Builds a sectioned grid of wallpaper categories, with a header for each category followed by
 * that category's images. A refresh first fetches the category list and then sends one image
 * request per category, all at once. sCount counts the finished requests, and indataValid rebuilds
 * sList only when every category has answered. Tapping a header opens WallPaperListActivity for
 * that category with channel 2, and tapping an image opens a detail for that one image. All setup
 * happens in initView, and initData does nothing.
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
import com.bumptech.glide.RequestBuilder;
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

/**
 * 壁纸专题页
 */
public class WallpaperTopicFragment extends MBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerVeiw;
    private SectionAdapter mAdapter = null;
    private GridLayoutManager layoutManager;

    private List<ImageTypeInfo> mList = new ArrayList<>();

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private List<SectionTopicInfo> sList = new ArrayList<>();
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_common_recyclerview;
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = Tools.getViewById(mRootView, R.id.swipeLayout);
        mRecyclerVeiw = Tools.getViewById(mRootView, R.id.rv_list);

        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerVeiw.getParent(), false);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        // The adapter holds sList itself; initDatas clears and refills that same list and then
        // hands it to setNewData.
        mAdapter = new SectionAdapter(R.layout.common_wallpaper_list_item_img, R.layout.common_wallpaper_list_item_topic_head, sList);
        layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        RecycleViewSpaceItemDecoration decoration = new RecycleViewSpaceItemDecoration(3, 10);
        mRecyclerVeiw.setAdapter(mAdapter);
        initEvent();
        onRefresh();
    }

    @Override
    protected void initData() {
    }

    private void getList() {
        ApiImage.getTypes_360(new ApiDataCallback<List<ImageTypeInfo>>() {
            @Override
            public void onSuccess(List<ImageTypeInfo> data) {
                // mList takes the new categories. A null reply makes getImgList return at once,
                // before any image request.
                mList = data;
                getImgList();
            }

            @Override
            public void onError(int code, String message) {
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                mAdapter.setEmptyView(mEmptyView);
            }
        });
    }

    private void getImgList() {
        if (mList == null) {
            return;
        }
        // Counts finished per-category requests, both successes and errors; the list is built once
        // this reaches the category count (at once for no categories). Replies for a category
        // list that a later answer replaced are not counted.
        sCount = 0;
        // Records which category list these requests belong to. The callbacks compare it to mList
        // by reference to ignore replies from a list that a later refresh replaced.
        final List<ImageTypeInfo> types = mList;
        indataValid();
        for (ImageTypeInfo type : mList) {
            ApiImage.getImageList_360(type.getId(), 1, 9, new ApiDataCallback<List<ImageInfo>>() {
                @Override
                public void onSuccess(List<ImageInfo> data) {
                    if (types != mList) {
                        return;
                    }
                    if (data != null && data.size() > 0) {
                        // A reply is matched to its category by the first image's pid, not by the
                        // request that asked for it. Example: a reply whose first image has pid
                        // "5" is stored on the category whose id is "5".
                        String pid = data.get(0).getPid();
                        for (ImageTypeInfo info : mList) {
                            if (info.getId().equals(pid)) {
                                info.setImgList(data);
                            }
                        }
                    }
                    // Empty replies are counted too, so a category without images does not hold
                    // back the build.
                    sCount++;
                    indataValid();
                }

                @Override
                public void onError(int code, String message) {
                    if (types != mList) {
                        return;
                    }
                    sCount++;
                    indataValid();
                }
            });
        }
    }

    /**
     * Reset both in onRefresh and at the start of getImgList, before any request of the current
     * round is sent.
     */
    int sCount = 0;

    /**
     * 所有分类的图片请求都返回后再刷新列表
     */
    private void indataValid() {
        // Example: with three categories, nothing happens after two replies (2 != 3), and the
        // third reply triggers the build.
        if (sCount == mList.size()) {
            initDatas();
        }
    }

    private void initDatas() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Clearing first keeps a refresh from duplicating sections. Each category adds its header
        // and then its images, in category order.
        sList.clear();
        for (ImageTypeInfo info : mList) {
            sList.add(new SectionTopicInfo(true, info));
            List<ImageInfo> imgList = info.getImgList();
            // Categories whose request failed or returned nothing still get a header with no
            // images under it.
            if (imgList != null) {
                for (ImageInfo img : imgList) {
                    sList.add(new SectionTopicInfo(img));
                }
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
        mAdapter.setEnableLoadMore(false);
        mSwipeRefreshLayout.setRefreshing(true);
        // The counter is cleared before the category request so replies from the new round start
        // counting at zero.
        sCount = 0;
        getList();
    }

    class SectionAdapter extends BaseSectionQuickAdapter<SectionTopicInfo, BaseViewHolder> {

        public SectionAdapter(int layoutResId, int sectionHeadResId, List<SectionTopicInfo> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SectionTopicInfo item) {
            // The header shows the item's header text; the category for the tap comes from
            // getInfo.
            helper.setText(R.id.tv_title, item.header);
            ImageTypeInfo info = item.getInfo();
            helper.getConvertView().setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // The list screen receives channel 2 and the whole category object, serialized
                // under "info".
                bundle.putInt("channel", 2);
                bundle.putSerializable("info", info);
                Tools.openActivity(mContext, WallPaperListActivity.class, bundle);
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, SectionTopicInfo item) {
            ImageInfo img = item.t;
            ImageView imageView = helper.getView(R.id.iv_thumb);
            // Uses the small thumbnail URL, centre-cropped to fill the cell.
            String imgUrl = img.getThumbSmall();
            Glide.with(mContext)
                    .load(imgUrl)
                    .centerCrop()
                    .placeholder(R.drawable.background_img)
                    .into(imageView);
            helper.getConvertView().setOnClickListener(v -> {
                // The detail screen gets a list holding only the tapped image, not its neighbours
                // in the section.
                List<ImageInfo> list = new ArrayList<>();
                list.add(img);
                WallPaperUtils.openDetail(mContext, list);
            });
        }
    }
}
