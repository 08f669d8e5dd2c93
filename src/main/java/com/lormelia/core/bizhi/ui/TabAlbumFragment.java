/*
 * Shows albums as a single-column paged list that reloads on swipe and appends on scroll, and
 * opens an album's detail screen on tap. onActivityCreated wires the list and calls onRefresh,
 * which zeroes the page offset and goes through getList to getAlbumList. Each reply passes to
 * initData, which replaces the list at offset 0 and appends otherwise, before getAlbumList
 * advances the offset; failures go to initError. The nested AlbumAdapter binds each album's cover,
 * name and description.
 */
package com.lormelia.core.bizhi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.NetUtils;
import com.dravovo.mdroid.tools.RecycleViewSpaceItemDecoration;
import com.dravovo.mdroid.tools.Tools;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.api.ApiImage;
import com.lormelia.core.bizhi.info.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

public class TabAlbumFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerVeiw;
    private View mView;
    private Context mContext;
    private View mEmptyView;

    private AlbumAdapter mAdapter = null;
    /**
     * Item offset of the next request; 0 makes the next reply replace the list instead of
     * appending to it.
     */
    private int page = 0;
    private int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mdroid_common_recyclerview, null);

        mSwipeRefreshLayout = Tools.getViewById(mView, R.id.swipeLayout);
        mRecyclerVeiw = Tools.getViewById(mView, R.id.rv_list);
        // Not attached here; the adapter shows it when it has no items, and a tap on it reloads
        // from offset 0.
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
        mAdapter = new AlbumAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerVeiw.setLayoutManager(linearLayoutManager);
        RecycleViewSpaceItemDecoration itemDecoration = new RecycleViewSpaceItemDecoration(1, 5, false);
        mRecyclerVeiw.addItemDecoration(itemDecoration);
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this, mRecyclerVeiw);
        mRecyclerVeiw.setAdapter(mAdapter);
        // Off until the first reply reaches initData, so no load-more request fires before the
        // first page arrives.
        mAdapter.setEnableLoadMore(false);
        initEvent();
        // Must come after the adapter is set, since onRefresh uses it.
        onRefresh();
    }

    private void getList() {
        // With no network no request goes out and page keeps its value, so a retry asks for the
        // same offset.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            mAdapter.setEmptyView(mEmptyView);
            ((TextView) Tools.getViewById(mEmptyView, R.id.emptyText)).setText("请检查网络");
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.loadMoreComplete();
            return;
        }
        getAlbumList();
    }

    private void getAlbumList() {
        ApiImage.getAlbumList_Android(page, pageSize, new ApiDataCallback<List<AlbumInfo>>() {
            @Override
            public void onSuccess(List<AlbumInfo> list) {
                if (list == null)
                    list = new ArrayList<>();
                // Runs before page grows, as initData reads page to decide between replacing and
                // appending.
                initData(list);
                // The offset grows by pageSize whatever the response size. For example, 20
                // requested and 5 returned moves it from 0 to 20; a short page is the last one.
                page += pageSize;
                if (list.size() < pageSize) {
                    mAdapter.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                initError(msg);
            }
        });
    }

    /**
     * Stops both spinners and sets the empty view, shown only while the adapter has no items; a
     * null or empty message leaves the earlier text in place.
     */
    private void initError(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
        mAdapter.setEmptyView(mEmptyView);
        if (msg != null && !msg.equals("")) {
            ((TextView) Tools.getViewById(mEmptyView, R.id.emptyText)).setText(msg);
        }
    }

    private void initData(List<AlbumInfo> list) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Turned on for every reply, and getAlbumList switches it off afterwards for a short one,
        // so this must run first or a short last page would leave load-more on.
        mAdapter.setEnableLoadMore(true);
        if (page == 0) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
            mAdapter.loadMoreComplete();
        }
    }

    private void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Disabled while page goes back to 0 so load-more can't send a request with a stale offset
        // during the refresh.
        mAdapter.setEnableLoadMore(false);
        mSwipeRefreshLayout.setRefreshing(true);
        page = 0;
        getList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Reads the current offset; a failure leaves it unchanged, so the retry asks for the same
        // items.
        getList();
    }

    /**
     * Inner rather than static, so it reads the fragment's mContext for Glide and for opening the
     * detail screen.
     */
    class AlbumAdapter extends BaseQuickAdapter<AlbumInfo, BaseViewHolder> {
        public AlbumAdapter() {
            super(R.layout.common_wallpaper_list_item_album);
        }

        @Override
        protected void convert(BaseViewHolder helper, AlbumInfo item) {
            ImageView iv_thumb = helper.getView(R.id.iv_thumb);
            Glide.with(mContext).load(item.cover).into(iv_thumb);
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_desc, item.desc);
            // Set again on each bind because rows are reused, so the click always refers to the
            // album bound last.
            helper.getConvertView().setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // putSerializable needs AlbumInfo to be Serializable; the detail activity receives
                // it under the key "info".
                bundle.putSerializable("info", item);
                Tools.openActivity(mContext, WallPaperAlbumDetailActivity.class, bundle);
            });
        }
    }
}
