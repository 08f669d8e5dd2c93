/*
 * Shows the photo sizes of one category in a pull-to-refresh list read from the local DbZjz store.
 * newInstance puts the category id in the arguments and onCreate reads it back. onCreateView finds
 * the list views, and onActivityCreated builds the adapter and does the first load. The first load
 * and every refresh go through getList into initData.
 */
package com.smile.zjz.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravovo.mdroid.tools.Tools;
import com.smile.zjz.R;
import com.smile.zjz.adapter.PhotoSizeAdapter;
import com.lormelia.coreocr.idphoto.DbZjz;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.List;

public class PhotoListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{
    private View mView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerVeiw;
    private LinearLayoutManager layoutManager;
    private int page=0;
    private Context mContext;
    private PhotoSizeAdapter mAdapter=null;
    private int mType = 0;
    /**
     * Use this factory rather than the constructor: onCreate reads "type" from getArguments() and
     * needs the Bundle to be present.
     */
    public static PhotoListFragment newInstance(int type) {
        PhotoListFragment fragment= new PhotoListFragment();
        Bundle args= new Bundle();
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the XML root are not applied.
        mView= inflater.inflate(R.layout.mdroid_common_recyclerview, null);
        LinearLayout rootView=Tools.getViewById(mView,R.id.root_view);
        rootView.setBackgroundResource(android.R.color.transparent);
        mSwipeRefreshLayout= Tools.getViewById(mView,R.id.swipeLayout);
        mRecyclerVeiw= Tools.getViewById(mView,R.id.rv_list);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mAdapter =new PhotoSizeAdapter(this);
        mAdapter.openLoadAnimation();
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        mRecyclerVeiw.setAdapter(mAdapter);
        // The spinner is shown before getList, and initData turns it off once the query returns.
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.setEnableLoadMore(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(false);
        getList();
    }

    private void getList() {
        // The query runs synchronously on the calling thread, which here is the main thread, and
        // its whole result is passed to the adapter in one call.
        List<PhotoSize> list = DbZjz.getList(mContext, mType);
        initData(list);
    }

    @Override
    public void onRefresh() {
        mAdapter.setEnableLoadMore(false);
        page = 0;
        getList();
    }

    private void initData(List<PhotoSize> list) {
        // 刷新时替换整个列表，避免重复数据
        mAdapter.setNewData(list);
        // Spinner off, load-more marked complete, then load-more re-enabled, in that order, for
        // both the first load and refreshes.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
