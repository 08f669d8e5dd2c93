/*
 * Shows the images stored in the local database as a three-column grid of thumbnails, where
 * pulling down reloads the whole list. initView finds the views and builds a tappable empty view,
 * and initData then wires the adapter and grid before calling onRefresh. onRefresh starts the
 * spinner and asks ApiImage for the stored list. Each reply stops the spinner and either replaces
 * the adapter's rows or shows the empty view. Tapping a thumbnail opens that item's detail through
 * WallPaperUtils.
 */
package com.lormelia.core.bizhi.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.RecycleViewSpaceItemDecoration;
import com.dravovo.mdroid.ui.MBaseFragment;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.WallPaperUtils;
import com.lormelia.core.bizhi.api.ApiImage;
import com.lormelia.core.bizhi.info.ImageDbnfo;
import com.lormelia.core.bizhi.info.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库壁纸列表页
 */
public class WallpaperLocalListFragment extends MBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerVeiw;
    private ItemAdapter mAdapter = null;
    private GridLayoutManager layoutManager;

    private List<ImageInfo> mList = new ArrayList<>();
    private int page = 0;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_common_recyclerview;
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = getViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mRecyclerVeiw = getViewById(R.id.rv_list);

        // The parent is passed only so the empty view gets layout params; it is not attached
        // (attachToRoot is false), and the adapter places it only when a load ends with nothing to
        // show.
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerVeiw.getParent(), false);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    protected void initData() {
        // Uses mRecyclerVeiw and mSwipeRefreshLayout from initView, so initView must have run
        // first. The closing onRefresh starts the first load once the grid is ready.
        mAdapter = new ItemAdapter();
        layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        // The spacing decoration is built for the same three columns as the grid layout manager.
        RecycleViewSpaceItemDecoration decoration = new RecycleViewSpaceItemDecoration(3, 10);
        mRecyclerVeiw.addItemDecoration(decoration);
        mAdapter.openLoadAnimation();
        mRecyclerVeiw.setAdapter(mAdapter);
        initEvent();
        onRefresh();
    }

    /**
     * Fetches the whole stored list in one call, with no paging, and every successful reply
     * replaces the rows the adapter held.
     */
    private void getList() {
        ApiImage.getDbImageList(new ApiDataCallback<List<ImageDbnfo>>() {
            @Override
            public void onSuccess(List<ImageDbnfo> data) {
                // Both callbacks stop the spinner and close any load-more state first, so the
                // screen stops showing progress whatever the outcome.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                if (data != null && data.size() > 0) {
                    mAdapter.setNewData(data);
                } else {
                    // A null list is handled like an empty one: the old rows are cleared and the
                    // empty view shows.
                    mAdapter.setNewData(new ArrayList<>());
                    mAdapter.setEmptyView(mEmptyView);
                }
            }

            @Override
            public void onError(int code, String message) {
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                // No new data is set on error, so rows already shown stay in place.
                mAdapter.setEmptyView(mEmptyView);
            }
        });

    }

    private void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.setEnableLoadMore(false);
        page = 0;
        getList();
    }

    /**
     * Binds each ImageDbnfo row to one thumbnail cell of the shared item layout.
     */
    class ItemAdapter extends BaseQuickAdapter<ImageDbnfo, BaseViewHolder> {

        public ItemAdapter() {
            super(R.layout.common_wallpaper_list_item_img);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageDbnfo item) {
            ImageView imageView = helper.getView(R.id.iv_thumb);
            // Loads from the item's path and shows the placeholder drawable until the image is
            // ready.
            Glide.with(mContext)
                    .load(item.getPath())
                    .placeholder(R.drawable.background_img)
                    .into(imageView);
            // The listener is set again on every bind, so a recycled cell opens the item it now
            // shows and not an earlier one.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WallPaperUtils.openDetail(mContext, item);
                }
            });
        }
    }
}
