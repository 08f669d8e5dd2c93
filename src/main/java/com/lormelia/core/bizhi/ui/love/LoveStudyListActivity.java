/*
 * Shows a paged list of study entries for the LoveStudyTypeInfo passed in under "info", and each
 * row opens LoveStudyDetailActivity for its entry. initView reads the extra and calls initData,
 * which sets up the RecyclerView with load-more off and fetches page 1 through getList. Each
 * non-empty result is added by loadData before page is advanced. Load-more turns on only when a
 * full page of pageSize items came back, after which onLoadMoreRequested fetches the next page.
 */
package com.lormelia.core.bizhi.ui.love;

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

public class LoveStudyListActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener {
    private ItemAdapter mAdapter = null;
    private RecyclerView mRecyclerVeiw;
    private LinearLayoutManager layoutManager;
    /**
     * page starts at 1 and rises by one per non-empty result. pageSize is only compared with the
     * result size: 10 items keep load-more on and 4 turn it off.
     */
    private int page = 1, pageSize = 10;
    private View mEmptyView;
    private LoveStudyTypeInfo mInfo = null;


    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_love_titles_list_activity;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        // initData and getList both need mInfo; without the extra the screen stays empty and no
        // request is made.
        if (getIntent().hasExtra("info")) {
            mInfo = (LoveStudyTypeInfo)getIntent().getSerializableExtra("info");
            initData();
        }
    }

    private void initData() {
        setActionBarTitle(mInfo.title);
        mRecyclerVeiw = getViewById(R.id.rv_list);
        // Inflated against the RecyclerView's parent but not attached, so the adapter can take it
        // as its empty view later.
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty,
                (ViewGroup) mRecyclerVeiw.getParent(), false);

        mAdapter = new ItemAdapter();
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        mRecyclerVeiw.addItemDecoration(new RecycleViewDivider(
                mContext, 15, 0
        ));
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this, mRecyclerVeiw);
        mRecyclerVeiw.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(false);

        getList();
    }

    /**
     * Replaces the data on page 1 and appends otherwise. It must run before page++ because it
     * reads page to decide.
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
        ApiLoveStudy.getStudyList(mInfo, page, new ApiDataCallback<List<LoveStudyInfo>>() {
            @Override
            public void onSuccess(List<LoveStudyInfo> list) {
                // An empty or null result ends load-more, shows the empty view and leaves page as
                // it was.
                if (list != null && list.size() > 0) {
                    loadData(list);
                    page++;
                    if (list.size() < pageSize) {
                        mAdapter.setEnableLoadMore(false);
                    } else
                        mAdapter.setEnableLoadMore(true);
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.setEmptyView(mEmptyView);
                }
            }

            // page is left as it was, so a later load-more request asks for the same page again.
            @Override
            public void onError(int errno, String errmsg) {
                mAdapter.loadMoreComplete();
                mAdapter.setEmptyView(mEmptyView);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        getList();
    }

    class ItemAdapter extends BaseQuickAdapter<LoveStudyInfo, BaseViewHolder> {

        public ItemAdapter() {
            super(R.layout.wallpaper_love_study_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final LoveStudyInfo item) {
            ImageView mImageView = helper.getView(R.id.iv);
            helper.setText(R.id.tv_name,item.problem);
            helper.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // The whole LoveStudyInfo is serialized into the bundle under "info" for the
                // detail screen.
                bundle.putSerializable("info",item);
                Tools.openActivity(mContext, LoveStudyDetailActivity.class, bundle);
            });
        }
    }
}
