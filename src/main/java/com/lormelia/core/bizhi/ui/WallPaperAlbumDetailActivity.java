/*
 * Shows the images of one album in a three-column grid, with pull-to-refresh and paging. initView
 * sets up the grid, adapter and refresh listener. When an AlbumInfo arrives in the "info" extra,
 * it titles the screen and calls onRefresh. onRefresh and onLoadMoreRequested both go through
 * getList and share the page offset with it: a refresh resets the offset to 0 so the reply
 * replaces the grid, while a load-more keeps it so the reply is appended. Errors show a tappable
 * empty view that restarts from the first page.
 */
package com.lormelia.core.bizhi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.RecycleViewSpaceItemDecoration;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.WallPaperUtils;
import com.lormelia.core.bizhi.adapter.ImageAdapter;
import com.lormelia.core.bizhi.api.ApiImage;
import com.lormelia.core.bizhi.info.AlbumInfo;
import com.lormelia.core.bizhi.info.ImageInfo;
import com.lormelia.core.bizhi.info.ImageTypeInfo;
import com.lormelia.core.bizhi.info.SectionTopicInfo;

import java.util.ArrayList;
import java.util.List;

public class WallPaperAlbumDetailActivity extends MBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private Context mContext;
    private ImageAdapter mAdapter = null;
    private List<ImageInfo> mList = new ArrayList<ImageInfo>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerVeiw;
    private AlbumInfo mAlbumInfo;
    private View mEmptyView;
    private GridLayoutManager layoutManager;
    private View mView;
    private int sCount = 0;

    /**
     * Item count sent with each request and compared with each reply; with 20, a reply of 13 items
     * switches load-more off.
     */
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_common_recyclerview_actionbar;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        mSwipeRefreshLayout = getViewById(R.id.swipeLayout);
        mRecyclerVeiw = getViewById(R.id.rv_list);
        // Inflated against the grid's parent only for layout params and not attached; it appears
        // once onError hands it to the adapter, and a tap on it reloads from offset 0.
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty,
                (ViewGroup) mRecyclerVeiw.getParent(), false);
        mEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WallPaperAlbumDetailActivity.this.onRefresh();
            }
        });
        mAdapter = new ImageAdapter();
        layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        RecycleViewSpaceItemDecoration decoration = new RecycleViewSpaceItemDecoration(3, 10);
        mRecyclerVeiw.addItemDecoration(decoration);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end, as long as
        // load-more is enabled.
        mAdapter.setOnLoadMoreListener(this, mRecyclerVeiw);
        mRecyclerVeiw.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // initView makes no request without the "info" extra, so the grid starts empty in that
        // case.
        if (getIntent().hasExtra("info")) {
            mAlbumInfo = (AlbumInfo) getIntent().getSerializableExtra("info");
            setActionBarTitle(mAlbumInfo.name);
            onRefresh();
        }
    }

    /**
     * Requests one page of album images. The first page replaces the adapter data and later
     * pages are appended; a short page is the last one.
     */
    private void getList() {
        ApiImage.getImageList_Album_Android(mAlbumInfo.id, page, pageSize, 0, new ApiDataCallback<List<ImageInfo>>() {
            @Override
            public void onSuccess(List<ImageInfo> data) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The offset is 0 only for the first request after onRefresh; the whole reply then
                // replaces mList, dropping any earlier pages.
                if (page == 0) {
                    mList = data;
                    mAdapter.setNewData(mList);
                    mAdapter.openLoadAnimation();
                    // Re-setting the adapter resets the grid, scrolling back to the top.
                    mRecyclerVeiw.setAdapter(mAdapter);
                } else {
                    mAdapter.addData(data);
                }
                // Ends this round's loading footer; the next line then decides whether another
                // load-more may start.
                mAdapter.loadMoreComplete();
                mAdapter.setEnableLoadMore(data.size() >= pageSize);
                // page advances by pageSize, not by one: starting from 0 it goes 0, 20, 40, the
                // offset of the next request.
                page += pageSize;
            }

            @Override
            public void onError(int errorCode, String errorReason) {
                // On failure the spinners are stopped and the empty view is shown; a
                // non-blank server reason replaces the default empty text.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                mAdapter.setEmptyView(mEmptyView);
                if (errorReason != null && !errorReason.equals("")) {
                    TextView emptyText = Tools.getViewById(mEmptyView, R.id.emptyText);
                    emptyText.setText(errorReason);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Re-enabled first because the last page of an earlier pass may have switched load-more
        // off.
        mAdapter.setEnableLoadMore(true);
        // Resetting the offset before the call makes the reply replace the grid instead of being
        // appended.
        page = 0;
        getList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the offset left by the last success; a failure leaves it unchanged, so the same
        // page is requested again.
        getList();
    }

    /**
     * Adapter for mixed lists of section headers and image items, both carried by
     * SectionTopicInfo.
     */
    class SectionAdapter extends BaseSectionQuickAdapter<SectionTopicInfo, BaseViewHolder> {

        public SectionAdapter(int layoutResId, int sectionHeadResId, List<SectionTopicInfo> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder baseViewHolder, SectionTopicInfo sectionTopicInfo) {
            baseViewHolder.setText(R.id.tv_title, sectionTopicInfo.header);
            ImageTypeInfo imageType = sectionTopicInfo.getInfo();
            // A tap on a header opens WallPaperListActivity with channel 1 and this ImageTypeInfo;
            // since the channel is not 2, that activity shows WallpaperTypeDetailFragment.
            baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("channel", 1);
                    bundle.putSerializable("info", imageType);
                    Tools.openActivity(mContext, WallPaperListActivity.class, bundle);
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, final SectionTopicInfo item) {
            // Image items carry their ImageInfo in t. The small thumbnail is shown center-cropped
            // with a placeholder while loading, and a tap opens the detail screen through
            // WallPaperUtils.openDetail.
            final ImageInfo info = item.t;
            ImageView iv_thumb = helper.getView(R.id.iv_thumb);
            Glide.with(mContext).load(info.getThumbSmall()).centerCrop().placeholder(R.drawable.background_img).into(iv_thumb);
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WallPaperUtils.openDetail(mContext, info);
                }
            });
        }

    }


}
