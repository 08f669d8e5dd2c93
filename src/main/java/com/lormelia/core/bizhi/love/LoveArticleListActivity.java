/*
 * Shows one sub-category of dialogue entries, chosen by the type1 and type2 intent extras, as a
 * paged RecyclerView list with load-more. getList asks ApiLove.getTitlsList for the current page,
 * loadData replaces or appends the rows, and the shared page counter then advances.
 * onLoadMoreRequested just repeats getList. Each row binds one LoveInfo: its F_Content1 text, plus
 * a nested ListView of the speaker-tagged lines from getDetailList, where male and female lines
 * use separate layouts with copy buttons.
 */
package com.lormelia.core.bizhi.love;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.RecycleViewDivider;
import com.dravovo.mdroid.tools.TextUtils;
import com.dravovo.mdroid.tools.ViewHolder;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.api.ApiLove;
import com.lormelia.core.bizhi.ui.BaseActivity;

import java.util.List;

public class LoveArticleListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private View mEmptyView;
    private ItemAdapter mAdapter = null;
    private RecyclerView mRecyclerVeiw;
    private LinearLayoutManager layoutManager;
    /**
     * The next page to request, starting at 1. It advances only after a non-empty reply, so it
     * also tells loadData whether to replace or append.
     */
    private int page = 1;
    /**
     * A reply shorter than this is taken as the last page.
     */
    private int pageSize = 10;
    private String type1;
    private String type2;

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_love_titles_list_activity;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        // Without a "type1" extra, initData never runs, so no adapter is built and no request is
        // sent.
        if (getIntent().hasExtra("type1")) {
            type1 = getIntent().getStringExtra("type1");
            type2 = getIntent().getStringExtra("type2");
            initData();
        }
    }

    private void initData() {
        setActionBarTitle(type2);
        mRecyclerVeiw = getViewById(R.id.rv_list);
        // Inflated against the RecyclerView's parent but not attached, so it gets proper layout
        // params and appears only once it is set as the adapter's empty view.
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerVeiw.getParent(), false);
        mAdapter = new ItemAdapter();
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        mRecyclerVeiw.addItemDecoration(new RecycleViewDivider(mContext, 15, Color.TRANSPARENT));
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this, mRecyclerVeiw);
        mRecyclerVeiw.setAdapter(mAdapter);
        // Load-more stays off until the first reply shows whether a full page came back.
        mAdapter.setEnableLoadMore(false);
        getList();
    }

    /**
     * Runs before page is incremented, so page 1 replaces the rows and later pages append to them.
     */
    private void loadData(List<LoveInfo> list) {
        if (page == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        mAdapter.loadMoreComplete();
    }

    private void getList() {
        ApiLove.getTitlsList(type1, type2, page, new ApiDataCallback<List<LoveInfo>>() {
            @Override
            public void onSuccess(List<LoveInfo> list) {
                // An empty or null result ends load-more and sets the empty view even on later
                // pages, and page stays unchanged.
                if (list != null && list.size() > 0) {
                    loadData(list);
                    page += 1;
                    // For example, 10 items on page 1 enable load-more and move page to 2, while 7
                    // items disable it because no further page is expected.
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

            // An error completes a pending load-more; the empty view shows when nothing is listed.
            @Override
            public void onError(int code, String msg) {
                mAdapter.loadMoreComplete();
                mAdapter.setEmptyView(mEmptyView);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        getList();
    }

    class ItemAdapter extends BaseQuickAdapter<LoveInfo, BaseViewHolder> {
        public ItemAdapter() {
            super(R.layout.wallpaper_love_info_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, LoveInfo item) {
            // Must run before the F_Content1 check. getDetailList moves a "男:" or "女:" style
            // F_Content1 into the line list and nulls it, so such text appears as the first
            // dialogue line instead of as the title.
            List<LoveInfo.LoveDetalInfo> list = item.getDetailList();
            if (item.F_Content1 != null) {
                helper.setText(R.id.tv_name, item.F_Content1);
            }
            ListView mListView = helper.getView(R.id.mListView);
            // Each bind builds a fresh child adapter for the nested ListView.
            ItemChildAdapter adapter = new ItemChildAdapter(mContext);
            mListView.setAdapter(adapter);
            adapter.setList(list);
        }
    }

    class ItemChildAdapter extends CommonListAdapter<LoveInfo.LoveDetalInfo> {
        public ItemChildAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            mLayoutId = R.layout.wallpaper_love_info_item_child;
        }

        @Override
        public void getCommonView(ViewHolder holder, final LoveInfo.LoveDetalInfo item, int position) {
            RelativeLayout layout_m = holder.getView(R.id.layout_m);
            RelativeLayout layout_f = holder.getView(R.id.layout_f);
            // Both speaker layouts are hidden first because views are reused, and exactly one is
            // then shown.
            layout_m.setVisibility(View.GONE);
            layout_f.setVisibility(View.GONE);
            TextView tv_m = holder.getView(R.id.tv_txt_m);
            TextView tv_f = holder.getView(R.id.tv_txt_f);
            // Only an xb of "男" uses the male layout, and every other value falls to the female
            // one. Both full-width and ASCII colon prefixes are stripped, so "男：你好" displays as
            // "你好".
            if (item.xb.equals("男")) {
                layout_m.setVisibility(View.VISIBLE);
                tv_m.setText(item.txt.replace("男：", "").replace("男:", ""));
            } else {
                layout_f.setVisibility(View.VISIBLE);
                tv_f.setText(item.txt.replace("女：", "").replace("女:", ""));
            }
            // Both copy buttons copy the raw txt, prefix included, then show a toast.
            holder.getView(R.id.btn_copy1).setOnClickListener(v -> {
                TextUtils.copy(mContext,item.txt);
                MToast.show("已复制");
            });
            holder.getView(R.id.btn_copy2).setOnClickListener(v -> {
                TextUtils.copy(mContext,item.txt);
                MToast.show("已复制");
            });
        }
    }
}
