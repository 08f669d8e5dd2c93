/*
 * Shows the photo size specs of one type as a pull-to-refresh list. The type is passed in through
 * the arguments set by newInstance and read in onCreate. onActivityCreated builds the adapter and
 * loads the rows at once from DbZjz on the calling thread, and onRefresh repeats the same load.
 * initData then swaps the rows in, stops the refresh spinner and turns load-more back on.
 */
package com.lormelia.coreocr.idphoto;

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
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.List;

/**
 * 证件照类别
 */
public class TypeFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private View mView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerVeiw;
    private Context mContext;
    private LinearLayoutManager layoutManager;

    private int page = 0;
    private ZjzSizeAdapter mAdapter = null;

    private int mType = 0;

    /**
     * Create the fragment through this method, because onCreate reads "type" from the arguments; a
     * fragment built without arguments gets null there and throws.
     */
    public static TypeFragment newInstance(int type) {
        TypeFragment fragment = new TypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mdroid_common_recyclerview, null);
        LinearLayout root_view = Tools.getViewById(mView, R.id.root_view);
        root_view.setBackgroundResource(android.R.color.transparent);
        mSwipeRefreshLayout = Tools.getViewById(mView, R.id.swipeLayout);
        mRecyclerVeiw = Tools.getViewById(mView, R.id.rv_list);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext must be set before getList runs, since DbZjz opens the database with it.
        mContext = getActivity();
        mAdapter = new ZjzSizeAdapter();
        mAdapter.openLoadAnimation();
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        mRecyclerVeiw.setAdapter(mAdapter);
        // The spinner shows during the first load and is cleared by initData once the rows are in.
        mSwipeRefreshLayout.setRefreshing(true);
        //初次禁止使用加载更多
        mAdapter.setEnableLoadMore(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(false);
        getList();
    }

    private void getList() {
        // The query runs on the calling thread and yields an empty list when there are no rows or
        // the read fails, so the list is simply shown empty.
        List<PhotoSize> list = DbZjz.getList(mContext, mType);
        initData(list);
    }


    private void initData(List<PhotoSize> list) {
        // The rows read replace the list shown, on the first load and on each refresh.
        mAdapter.setNewData(list);
        mSwipeRefreshLayout.setRefreshing(false);
        // Any pending load-more state is closed before load-more is enabled again, which pairs
        // with the disabling done before each load.
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onRefresh() {
        mAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        // Refresh always starts from the first page.
        page = 0;
        getList();
    }
}
