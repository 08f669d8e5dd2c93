/*
 * Lists the study questions of one category, received as a LoveStudyTypeInfo under "info", in a
 * paged RecyclerView with load-more. getList requests the current page through
 * ApiLoveStudy.getStudyList, loadData replaces or appends rows, and page advances after each
 * non-empty reply. Load-more stays on only while full pages of 10 arrive. Each row shows the
 * problem text and opens LoveStudyDetailActivity for that question.
 */
package com.lormelia.core.bizhi.love;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.RecycleViewDivider;
import com.dravovo.mdroid.tools.Tools;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.api.ApiLoveStudy;
import com.lormelia.core.bizhi.ui.BaseActivity;

import java.util.List;

public class LoveStudyListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private View mEmptyView;
    private ItemAdapter mAdapter = null;
    private RecyclerView mRecyclerVeiw;
    private LinearLayoutManager layoutManager;
    /**
     * Page to request next, starting at 1. It is checked by loadData before being advanced.
     */
    private int page = 1;
    private int pageSize = 10;
    private LoveStudyTypeInfo mInfo=null;

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_love_titles_list_activity;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        // Without an "info" extra, no list is built and no request is made.
        if (getIntent().hasExtra("info")) {
            mInfo = (LoveStudyTypeInfo) getIntent().getSerializableExtra("info");
            initData();
        }
    }

    private void initData() {
        setActionBarTitle(mInfo.title);
        mRecyclerVeiw = getViewById(R.id.rv_list);
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerVeiw.getParent(), false);
        mAdapter = new ItemAdapter();
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        mRecyclerVeiw.addItemDecoration(new RecycleViewDivider(mContext, 15, Color.TRANSPARENT));
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this, mRecyclerVeiw);
        mRecyclerVeiw.setAdapter(mAdapter);
        // Kept off until the first reply shows whether more pages may exist.
        mAdapter.setEnableLoadMore(false);
        getList();
    }

    /**
     * Page 1 replaces the rows and later pages append, which relies on page being incremented only
     * after this call.
     */
    private void loadData(List<LoveStudyInfo> list) {
        if (page == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        mAdapter.loadMoreComplete();
    }

    private void getList() {
        ApiLoveStudy.getStudyList(mInfo,page, new ApiDataCallback<List<LoveStudyInfo>>() {
            @Override
            public void onSuccess(List<LoveStudyInfo> list) {
                // An empty reply on a later page ends load-more and still sets the empty view.
                if (list != null && list.size() > 0) {
                    loadData(list);
                    page += 1;
                    // For example, 10 rows keep load-more on and move page to 2, while 4 rows turn
                    // it off.
                    if (list.size() < pageSize) {
                        mAdapter.setEnableLoadMore(false);
                    } else {
                        mAdapter.setEnableLoadMore(true);
                    }
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.setEmptyView(mEmptyView);
                }
            }

            @Override
            public void onError(int code, String msg) {
                mAdapter.loadMoreComplete();
                mAdapter.setEmptyView(mEmptyView);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches the page that the last success advanced to.
        getList();
    }

    class ItemAdapter extends BaseQuickAdapter<LoveStudyInfo, BaseViewHolder> {
        public ItemAdapter() {
            super(R.layout.wallpaper_love_study_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, LoveStudyInfo item) {
            ImageView iv = helper.getView(R.id.iv);
            helper.setText(R.id.tv_name, item.problem);
            // The whole row passes this question under "info", the key LoveStudyDetailActivity
            // reads.
            helper.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", item);
                Tools.openActivity(mContext, LoveStudyDetailActivity.class, bundle);
            });
        }
    }
}
