/*
 * Lists the phrase entries for one category pair, type1 and type2, handed in by
 * LoveTitlesActivity, and pages through them as the user scrolls. initView reads the extras and
 * only then runs initData, which builds the RecyclerView with a BaseQuickAdapter and makes the
 * first getList call. getList requests the current page from ApiLove.getTitlsList; onSuccess feeds
 * loadData and advances page, and onLoadMoreRequested calls getList again for the next page. Each
 * entry row holds a title and a nested ListView of dialogue lines. Each line is shown on one side
 * according to its xb value, with copy buttons.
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

/**
 * 恋爱话术列表
 */
public class LoveTitlesListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRecyclerVeiw;
    private LinearLayoutManager layoutManager;
    private ItemAdapter mAdapter = null;

    /**
     * Next page to request, starting at 1. It only grows after a non-empty response, so a failed
     * or empty request leaves the same page number for the next call.
     */
    private int page = 1;
    /**
     * Expected page length: a response shorter than this is taken as the last page.
     */
    private int pageSize = 10;

    private View mEmptyView;

    private String type1;
    private String type2;

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_love_titles_list_activity;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        // Without a type1 extra, initData never runs, so the adapter stays null and nothing is
        // requested.
        if (getIntent().hasExtra("type1")) {
            type1 = getIntent().getStringExtra("type1");
            type2 = getIntent().getStringExtra("type2");
            initData();
        }
    }

    private void initData() {
        setActionBarTitle(type2);

        mRecyclerVeiw = getViewById(R.id.rv_list);

        // Inflated against the RecyclerView's parent for its layout params but not attached to it.
        // The adapter shows it only once getList calls setEmptyView.
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty,
                (ViewGroup) mRecyclerVeiw.getParent(), false);


        mAdapter = new ItemAdapter();
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerVeiw.setLayoutManager(layoutManager);

        RecycleViewDivider itemDecoration = new RecycleViewDivider(mContext, 15, 0);
        mRecyclerVeiw.addItemDecoration(itemDecoration);

        mAdapter.openLoadAnimation();
        // Registering this activity makes the adapter call onLoadMoreRequested when the list is
        // scrolled near its end while load-more is enabled.
        mAdapter.setOnLoadMoreListener(this, mRecyclerVeiw);

        mRecyclerVeiw.setAdapter(mAdapter);

        //禁止第一次进入就去自动加载
        mAdapter.setEnableLoadMore(false);

        getList();
    }

    /**
     * Called before page is incremented, so page 1 here means the first response: it replaces the
     * list, and later pages append. loadMoreComplete then ends the loading state so the next
     * scroll can request again.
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
            public void onSuccess(List<LoveInfo> data) {
                // An empty or null result ends load-more, shows the empty view and leaves page
                // unchanged.
                if (data != null && data.size() > 0) {
                    loadData(data);
                    // Example with pageSize 10: a first response of 10 items sets the list, moves
                    // page to 2 and enables load-more. A second response of 4 items appends, moves
                    // page to 3 and disables load-more, ending paging.
                    page++;
                    if (data.size() < pageSize) {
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
            public void onError(int errorId, String errorMsg) {
                mAdapter.loadMoreComplete();
                mAdapter.setEmptyView(mEmptyView);
            }
        });
    }

    /**
     * Reuses getList with the already advanced page, so no page arithmetic happens here.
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
            List<LoveInfo.LoveDetalInfo> detailList = item.getDetailList();
            // Skipped when F_Content1 is null, leaving the title view's current text in place.
            if (item.F_Content1 != null) {
                helper.setText(R.id.tv_name, item.F_Content1);
            }

            ListView listView = helper.getView(R.id.mListView);
            // A fresh child adapter per bind keeps a recycled holder from showing the previous
            // entry's lines.
            ItemChildAdapter childAdapter = new ItemChildAdapter(mContext);
            listView.setAdapter(childAdapter);
            childAdapter.setList(detailList);
        }

    }

    class ItemChildAdapter extends CommonListAdapter<LoveInfo.LoveDetalInfo> {

        public ItemChildAdapter(Context context) {
            super(context);
            mContext = context;
            mLayoutId = R.layout.wallpaper_love_info_item_child;
        }

        @Override
        public void getCommonView(ViewHolder helper, final LoveInfo.LoveDetalInfo item, int position) {

            RelativeLayout layout_m = helper.getView(R.id.layout_m);
            RelativeLayout layout_f = helper.getView(R.id.layout_f);
            // Both sides are hidden first because ListView reuses item views; exactly one is then
            // made visible.
            layout_m.setVisibility(View.GONE);
            layout_f.setVisibility(View.GONE);

            TextView tv_m = helper.getView(R.id.tv_txt_m);
            TextView tv_f = helper.getView(R.id.tv_txt_f);
            // Any xb other than "男" takes the second branch. Only the speaker prefix, with either
            // a full-width or an ASCII colon, is removed, so "男：你好" shows as "你好".
            if (item.xb.equals("男")) {
                layout_m.setVisibility(View.VISIBLE);
                tv_m.setText(item.txt.replace("男：", "").replace("男:", ""));
            } else {
                layout_f.setVisibility(View.VISIBLE);
                tv_f.setText(item.txt.replace("女：", "").replace("女:", ""));
            }

            // Both copy buttons copy the raw txt with its prefix, so the example above copies
            // "男：你好". Only the displayed text is stripped.
            helper.getView(R.id.btn_copy1).setOnClickListener(v -> {
                TextUtils.copy(mContext, item.txt);
                MToast.show("已复制");
            });

            helper.getView(R.id.btn_copy2).setOnClickListener(v -> {
                TextUtils.copy(mContext, item.txt);
                MToast.show("已复制");
            });

        }

    }
}
