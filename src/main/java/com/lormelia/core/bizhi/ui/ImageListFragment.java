/*
 * Shows a paged three-column grid of wallpaper images that reloads on swipe and appends on scroll.
 * newInstance stores the channel, pid and sort order as arguments, and onCreate reads them back.
 * onActivityCreated wires the grid and starts the first load through onRefresh. onRefresh and
 * onLoadMoreRequested both go through getList, which checks the network and sends one of three
 * ApiImage requests chosen by channel; each reply lands in initData or initError. The shared page
 * field is an item offset: onRefresh zeroes it, initData reads it to replace or append, and each
 * success advances it.
 */
package com.lormelia.core.bizhi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.NetUtils;
import com.dravovo.mdroid.tools.RecycleViewSpaceItemDecoration;
import com.dravovo.mdroid.tools.Tools;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.adapter.WallPaperAdapter;
import com.lormelia.core.bizhi.api.ApiImage;
import com.lormelia.core.bizhi.info.ImageInfo;
import com.lormelia.core.bizhi.info.SectionImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerVeiw;
    private View mView;
    private Context mContext;
    private View mEmptyView;
    private WallPaperAdapter mAdapter = null;
    private GridLayoutManager layoutManager;

    /**
     * Argument keys that newInstance writes and onCreate reads back, so both sides must use the
     * same keys.
     */
    private static final String ARG_CHANNEL = "channel";
    private static final String ARG_PID = "pid";
    private static final String ARG_ORDER = "orderby";
    private int channel;
    private String pid;
    private List<SectionImageInfo> mList = new ArrayList<SectionImageInfo>();
    private int orderBy = 0;
    /**
     * Item offset of the next request, not a page number; zero means the next reply replaces the
     * grid instead of appending to it.
     */
    private int page = 0;
    /**
     * Items asked for per request on channels 0 and 1; channel 2 asks for 18 instead.
     */
    private int pageSize = 27;

    /**
     * Puts the settings in the arguments Bundle, which Android keeps when it recreates the
     * fragment, so create it this way rather than with the bare constructor.
     */
    public static ImageListFragment newInstance(int channel, String pid, int orderBy) {
        ImageListFragment fragment = new ImageListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL, channel);
        args.putString(ARG_PID, pid);
        args.putInt(ARG_ORDER, orderBy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment made without newInstance, so these reads would
        // throw a NullPointerException.
        channel = getArguments().getInt(ARG_CHANNEL);
        pid = getArguments().getString(ARG_PID);
        orderBy = getArguments().getInt(ARG_ORDER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mdroid_common_recyclerview, null);
        mSwipeRefreshLayout = Tools.getViewById(mView, R.id.swipeLayout);
        mRecyclerVeiw = Tools.getViewById(mView, R.id.rv_list);
        // Inflated against the list's parent but not attached; the adapter shows it when it holds
        // no items, and a tap on it reloads from offset 0.
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerVeiw.getParent(), false);
        mEmptyView.setOnClickListener(view -> onRefresh());
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        mAdapter = new WallPaperAdapter();
        mAdapter.hasHead = false;
        layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        RecycleViewSpaceItemDecoration itemDecoration = new RecycleViewSpaceItemDecoration(3, 10, true);
        mRecyclerVeiw.addItemDecoration(itemDecoration);
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this, mRecyclerVeiw);
        mRecyclerVeiw.setAdapter(mAdapter);
        // Load-more stays off until initData gets a non-empty reply, so the footer can't send a
        // request before the first page exists.
        mAdapter.setEnableLoadMore(false);
        initEvent();

        // Runs last because it uses the adapter and the refresh listener set up above.
        onRefresh();
    }

    private void getList() {
        // Without a network no request is sent and page keeps its value, so a later refresh or
        // load-more retries the same offset.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            mAdapter.setEmptyView(mEmptyView);
            ((TextView) Tools.getViewById(mEmptyView, R.id.emptyText)).setText("请检查网络");
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.loadMoreComplete();
            return;
        }
        // Channels 0 and 1 pass the pid and sort order, and channel 2 passes no sort order. Any
        // other channel sends no request.
        if (channel == 0)
            getImgListAndroid();
        else if (channel == 1)
            getImgListAndroidHori();
        else if (channel == 2)
            getImgList360();
    }

    private void getImgListAndroid() {
        ApiImage.getImageList_Android(pid, page, pageSize, orderBy, new ApiDataCallback<List<ImageInfo>>() {
            @Override
            public void onSuccess(List<ImageInfo> list) {
                if (list == null)
                    list = new ArrayList<>();
                // initData runs before page grows because it reads page to choose between
                // replacing and appending. For example, the first reply replaces the grid at page
                // 0 and moves it to 27; the next one appends and moves it to 54.
                initData(list);
                page += pageSize;
            }

            @Override
            public void onError(int code, String msg) {
                initError(msg);
            }
        });
    }

    private void getImgListAndroidHori() {
        ApiImage.getImageList_Android_Hori(pid, page, pageSize, orderBy, new ApiDataCallback<List<ImageInfo>>() {
            @Override
            public void onSuccess(List<ImageInfo> list) {
                if (list == null)
                    list = new ArrayList<>();
                initData(list);
                // Advanced after initData for the same reason as in getImgListAndroid.
                page += pageSize;
            }

            @Override
            public void onError(int code, String msg) {
                initError(msg);
            }
        });
    }

    private void getImgList360() {
        // Asks for 18 items and advances page by the count actually received: 18 items take it
        // from 0 to 18, and a later 12 take it from 18 to 30.
        ApiImage.getImageList_360(pid, page, 18, new ApiDataCallback<List<ImageInfo>>() {
            @Override
            public void onSuccess(List<ImageInfo> list) {
                // An empty result ends the list: the spinners stop, load-more turns off and the
                // empty view shows when nothing is listed.
                if (list == null || list.size() <= 0) {
                    initError(null);
                    mAdapter.setEnableLoadMore(false);
                } else {
                    initData(list);
                    page += list.size();
                }
            }

            @Override
            public void onError(int code, String msg) {
                initError(msg);
            }
        });
    }

    private void getImgListSogou() {
    }

    /**
     * Ends both spinners and sets the empty view, which the adapter shows only while it holds no
     * items; a null or empty message keeps the text left by an earlier call.
     */
    private void initError(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
        mAdapter.setEmptyView(mEmptyView);
        if (msg != null && !msg.equals("")) {
            ((TextView) Tools.getViewById(mEmptyView, R.id.emptyText)).setText(msg);
        }
    }

    private void initData(List<ImageInfo> list) {
        // Wraps each image in a SectionImageInfo built with false and an empty string, with the
        // image in t, because the adapter takes that type.
        List<SectionImageInfo> nList = new ArrayList<>();
        for (ImageInfo imageInfo : list) {
            SectionImageInfo sectionImageInfo = new SectionImageInfo(false, "");
            sectionImageInfo.t = imageInfo;
            nList.add(sectionImageInfo);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // An empty page is the last one; a short one is not, as entries flagged "xr" are left out
        // of a page.
        mAdapter.setEnableLoadMore(!list.isEmpty());
        // Page 0 means a refresh, so the list is replaced. Otherwise the items are appended and
        // loadMoreComplete ends the footer's loading state.
        if (page == 0) {
            mAdapter.setNewData(nList);
        } else {
            mAdapter.addData(nList);
            mAdapter.loadMoreComplete();
        }
    }

    private void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Load-more is off during a refresh so the footer can't send a request while page is reset
        // to 0; initData turns it back on.
        mAdapter.setEnableLoadMore(false);
        mSwipeRefreshLayout.setRefreshing(true);
        page = 0;
        getList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Continues from the current page offset; a failure leaves page unchanged, so the next
        // attempt repeats the same request.
        getList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initNativeExpressAD() {
    }
}
