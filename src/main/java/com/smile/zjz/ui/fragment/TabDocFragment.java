/*
 * Lists the user's saved photo documents, fetched from the server through ApiPhotoDoc, with
 * pull-to-refresh and a tap-to-retry empty view. initView builds the list and the empty view.
 * initData, a pull-down and each PhotoDocEvent all call onRefresh, which runs getData. getData
 * ends in the list, a no-network message or a nothing-saved message, and every path turns the
 * spinner off.
 */
package com.smile.zjz.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.NetUtils;
import com.dravovo.mdroid.tools.RecycleViewDivider;
import com.dravovo.mdroid.tools.Tools;
import com.smile.zjz.R;
import com.smile.zjz.adapter.PhotoDocAdapter;
import com.smile.zjz.api.ApiPhotoDoc;
import com.smile.zjz.event.PhotoEvent;
import com.lormelia.coreocr.idphoto.model.PhotoDoc;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabDocFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PhotoDocAdapter mAdapter;
    private RecyclerView mRecyclerVeiw;
    private LinearLayoutManager layoutManager;
    private View mEmptyView;
    private int skip=0;
    private int size=30;

    @Override
    protected void initView() {
        showLeftIcon();
        setActionBarTitle("照片库");
        mSwipeRefreshLayout= getViewById(R.id.swipeLayout);
        mRecyclerVeiw= getViewById(R.id.rv_list);

        // The parent is passed only so the empty view gets layout params; it is not attached,
        // because the adapter shows it in place of the rows. Tapping it reruns onRefresh.
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerVeiw.getParent(), false);
        mEmptyView.setOnClickListener(v -> onRefresh());

        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        mRecyclerVeiw.addItemDecoration(new RecycleViewDivider(mContext, 10, getResources().getColor(R.color.main_bg)));

        mAdapter = new PhotoDocAdapter();
        mAdapter.openLoadAnimation();
        mRecyclerVeiw.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mdroid_common_recyclerview_actionbar;
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoDocEvent(PhotoEvent.PhotoDocEvent event) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Setting the spinner here keeps it visible for refreshes started from code, not only for
        // pull-downs.
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    private void getData() {
        // When offline, no request is made: the empty view gets a network message and any rows
        // already loaded stay in the adapter.
        if(!NetUtils.isNetworkAvailable(mContext)) {
            mAdapter.setEmptyView(mEmptyView);
            TextView emptyText = Tools.getViewById(mEmptyView, R.id.emptyText);
            emptyText.setText("请检查网络");
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.loadMoreComplete();
            return;
        }
        ApiPhotoDoc.getPhotoList(mContext, new ApiDataCallback<List<PhotoDoc>>() {
            @Override
            public void onSuccess(List<PhotoDoc> list) {
                // A null or empty result clears the list and shows the empty message.
                if(list!=null && list.size()>0){
                    mAdapter.setNewData(list);
                    mRecyclerVeiw.setAdapter(mAdapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                }else{
                    mAdapter.setNewData(new ArrayList<>());
                    showEmpty();
                }
            }
            @Override
            public void onError(int code, String msg) {
                showEmpty();
            }
        });

    }

    /**
     * The adapter shows the empty view only while it holds no rows, so after an error with rows
     * already loaded the old list stays visible.
     */
    private void showEmpty(){
        mAdapter.setEmptyView(mEmptyView);
        TextView emptyText = Tools.getViewById(mEmptyView, R.id.emptyText);
        emptyText.setText("云端没有保存证件");
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
    }
}
