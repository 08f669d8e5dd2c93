/*
 * Shows search results for the keyword given to newInstance in a three-column grid, with
 * pull-to-refresh and load-more paging. page holds the offset of the next result wanted. Each
 * request asks for pageSize results from that offset, and page then grows by the number received.
 * Results are wrapped as SectionImageInfo items for WallPaperAdapter. The first page replaces the
 * adapter's data and later pages are appended. Loading starts in onActivityCreated, which relies
 * on the views built in onCreateView.
 */
package com.lormelia.core.bizhi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.RecycleViewSpaceItemDecoration;
import com.dravovo.mdroid.tools.Tools;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.adapter.WallPaperAdapter;
import com.lormelia.core.bizhi.api.ApiImage;
import com.lormelia.core.bizhi.info.ImageInfo;
import com.lormelia.core.bizhi.info.SectionImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸搜索结果列表
 */
public class WallpaperSearchFragment extends Fragment implements
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle key under which newInstance stores the keyword that onCreate reads back.
     */
    private static final String ARG_KEY = "key";
    private static final String ARG_ORDER = "orderby";


    private Context mContext;
    private RecyclerView mRecyclerVeiw;
    private WallPaperAdapter mAdapter = null;
    private GridLayoutManager layoutManager;

    private View mView;

    private List<SectionImageInfo> mList = new ArrayList<>();
    /**
     * Counts results, not pages: after two full replies of 18 it is 36, and that is the next start
     * offset.
     */
    private int page = 0;
    private int pageSize = 18;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;

    private String key = "";
    private int orderBy = 0;

    public WallpaperSearchFragment() {
    }

    /**
     * @param key 搜索关键词
     */
    public static WallpaperSearchFragment newInstance(String key) {
        WallpaperSearchFragment fragment = new WallpaperSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so the fragment must be made through newInstance; getArguments() is
        // null for a bare constructor call and this line would throw.
        key = getArguments().getString(ARG_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mdroid_common_recyclerview, null);
        mSwipeRefreshLayout = Tools.getViewById(mView, R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mRecyclerVeiw = Tools.getViewById(mView, R.id.rv_list);

        // Inflated against the list's parent only for layout params. Tapping it retries from
        // offset 0 through onRefresh.
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerVeiw.getParent(), false);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mAdapter = new WallPaperAdapter();
        layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        RecycleViewSpaceItemDecoration decoration = new RecycleViewSpaceItemDecoration(3, 10);
        mRecyclerVeiw.addItemDecoration(decoration);
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this, mRecyclerVeiw);
        mRecyclerVeiw.setAdapter(mAdapter);
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.setEnableLoadMore(false);
        initEvent();
        getList();
    }

    private void getList() {
        getImgList360();
    }

    private void getImgList360() {
        // Captures the offset for this request. Example: a load-more is sent at 18, a refresh then
        // sets page to 0, and the late reply sees 18 != 0 and is ignored.
        final int start = page;
        ApiImage.searchImageList_360(key, start, pageSize, new ApiDataCallback<List<ImageInfo>>() {
            @Override
            public void onSuccess(List<ImageInfo> data) {
                // A reply to a request made before a refresh reset the offset is dropped.
                if (start != page) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreComplete();
                if (data != null && data.size() > 0) {
                    List<SectionImageInfo> list = new ArrayList<>();
                    for (ImageInfo info : data) {
                        // Each result becomes a non-header section item with an empty header and
                        // the image stored in t.
                        SectionImageInfo s = new SectionImageInfo(false, "");
                        s.t = info;
                        list.add(s);
                    }
                    // initData chooses between replace and append by checking page before it is
                    // advanced on the next line. Advancing first would make the first page append
                    // to stale rows.
                    initData(list);
                    page = page + data.size();
                    // A short page marks the end. Example: 18 asked, 7 received; page grows by 7
                    // and load-more turns off.
                    if (data.size() < pageSize) {
                        mAdapter.setEnableLoadMore(false);
                    }
                } else {
                    // An empty reply ends load-more; the empty view shows when nothing is listed.
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.setEmptyView(mEmptyView);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The offset is unchanged on error, so the next load-more or refresh asks for the
                // same range again.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                mAdapter.setEmptyView(mEmptyView);
            }
        });
    }

    /**
     * Offset 0 means a fresh list, so the rows are replaced; any other offset appends and closes
     * the pending load-more.
     */
    private void initData(List<SectionImageInfo> data) {
        mAdapter.setEnableLoadMore(true);
        if (page == 0) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
        }
    }

    private void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Resetting the offset makes the next reply replace the list, and load-more stays off
        // until that reply re-enables it.
        mAdapter.setEnableLoadMore(false);
        page = 0;
        getList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Continues from the current offset, which each successful reply has advanced.
        getList();
    }
}
