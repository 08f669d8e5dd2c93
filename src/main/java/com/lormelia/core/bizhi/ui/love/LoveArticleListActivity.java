/*
 * Shows a paged list of LoveInfo entries for the category pair passed in the intent as "type1" and
 * "type2". Each row holds a heading and a nested list of speaker-tagged lines with copy buttons.
 * initView checks the extras and calls initData, which builds the RecyclerView with load-more
 * switched off and fetches the first page through getList. Each non-empty page goes through
 * loadData and then advances page, and later pages come from onLoadMoreRequested calling getList
 * again with that shared counter.
 */
package com.lormelia.core.bizhi.ui.love;

import android.content.Context;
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

public class LoveArticleListActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener {
    private ItemAdapter mAdapter = null;
    private RecyclerView mRecyclerVeiw;
    private LinearLayoutManager layoutManager;
    /**
     * page is the next page to request: it starts at 1 and advances only after a non-empty result.
     * pageSize is not sent with the request; it only decides whether another page may exist.
     */
    private int page = 1, pageSize = 10;
    private View mEmptyView;
    private String type1, type2;


    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_love_titles_list_activity;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        // Without a "type1" extra nothing is set up: no adapter, no request and no load-more
        // listener.
        if (getIntent().hasExtra("type1")) {
            type1 = getIntent().getStringExtra("type1");
            type2 = getIntent().getStringExtra("type2");
            initData();
        }
    }

    private void initData() {
        setActionBarTitle(type2);
        mRecyclerVeiw = getViewById(R.id.rv_list);
        // Inflated against the RecyclerView's parent for layout params but not attached, so the
        // adapter can take it later as its empty view.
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
     * Page 1 replaces the adapter data and later pages append. It must run before page is
     * incremented, because it reads page to choose between the two, and it ends the load-more
     * loading state either way.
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
                // An empty or null result ends load-more, shows the empty view and leaves page
                // unchanged.
                if (list != null && list.size() > 0) {
                    loadData(list);
                    page++;
                    // With pageSize 10, a page of 10 items turns load-more on and a page of 7
                    // turns it off, treating the short page as the last.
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

            // An error completes a pending load-more; the empty view shows when nothing is listed.
            @Override
            public void onError(int errno, String errmsg) {
                mAdapter.loadMoreComplete();
                mAdapter.setEmptyView(mEmptyView);
            }
        });
    }

    /**
     * The adapter calls this at the end of the list while load-more is enabled; it reuses getList,
     * so the page number comes from the shared counter.
     */
    @Override
    public void onLoadMoreRequested() {
        getList();
    }

    class ItemAdapter extends BaseQuickAdapter<LoveInfo, BaseViewHolder> {

        public ItemAdapter() {
            super(R.layout.wallpaper_love_info_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final LoveInfo item) {
            // getDetailList runs before F_Content1 is read because it may move a speaker-prefixed
            // F_Content1 into the detail list and set the field to null. In that case no heading
            // is set here.
            List<LoveInfo.LoveDetalInfo> list = item.getDetailList();
            if (item.F_Content1 != null) {
                helper.setText(R.id.tv_name, item.F_Content1);
            }

            //内容
            ListView mListView = helper.getView(R.id.mListView);
            ItemChildAdapter adapter = new ItemChildAdapter(mContext);
            mListView.setAdapter(adapter);
            adapter.setList(list);
        }
    }

    class ItemChildAdapter extends CommonListAdapter<LoveInfo.LoveDetalInfo> {

        public ItemChildAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            this.mLayoutId = R.layout.wallpaper_love_info_item_child;
        }

        @Override
        public void getCommonView(final ViewHolder helper,
                                  final LoveInfo.LoveDetalInfo item, final int position) {
            RelativeLayout layout_m = helper.getView(R.id.layout_m);
            RelativeLayout layout_f = helper.getView(R.id.layout_f);
            // Both halves are hidden first because row views are reused, so only the side chosen
            // below stays visible.
            layout_m.setVisibility(View.GONE);
            layout_f.setVisibility(View.GONE);

            //内容
            TextView tv_txt_m = helper.getView(R.id.tv_txt_m);
            TextView tv_txt_f = helper.getView(R.id.tv_txt_f);
            if (item.xb.equals("男")) {
                layout_m.setVisibility(View.VISIBLE);
                // Both the full-width and ASCII colon forms of the prefix are removed, so "男：你好"
                // and "男:你好" both show as "你好".
                tv_txt_m.setText(item.txt
                        .replace("男：", "")
                        .replace("男:", ""));
            } else {
                layout_f.setVisibility(View.VISIBLE);
                tv_txt_f.setText(item.txt
                        .replace("女：", "")
                        .replace("女:", ""));
            }

            // Both copy buttons copy item.txt as stored, prefix included, not the stripped text
            // shown.
            helper.getView(R.id.btn_copy1)
                    .setOnClickListener(v -> {
                        TextUtils.copy(mContext, item.txt);
                        MToast.show("已复制");
                    });
            helper.getView(R.id.btn_copy2)
                    .setOnClickListener(v -> {
                        TextUtils.copy(mContext, item.txt);
                        MToast.show("已复制");
                    });
        }
    }
}
