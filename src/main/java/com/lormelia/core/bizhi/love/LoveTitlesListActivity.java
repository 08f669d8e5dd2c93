/*
 * Lists the entries for one subcategory, named by the type1 and type2 extras, one page at a time
 * through ApiLove.getTitlsList. page starts at 1 and advances only after a non-empty result. Page
 * 1 replaces the adapter's data, later pages are appended, and load-more stays off until a page
 * comes back full. Each entry shows its F_Content1 text above a nested ListView of lines, each
 * drawn on one of two sides with copy buttons.
 */
package com.lormelia.core.bizhi.love;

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

public class LoveTitlesListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRecyclerVeiw;
    private LinearLayoutManager layoutManager;
    private View mEmptyView;
    private ItemAdapter mAdapter = null;
    /**
     * Next page to request; getList sends it unchanged and only onSuccess raises it, so a failed
     * request retries the same page.
     */
    private int page = 1;
    /**
     * Compared with each result's size to decide whether more pages may follow; it is not sent to
     * the API.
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
        // Without a type1 extra, initData is skipped, so no title is set, the adapter stays null
        // and nothing is fetched.
        if (getIntent().hasExtra("type1")) {
            type1 = getIntent().getStringExtra("type1");
            type2 = getIntent().getStringExtra("type2");
            initData();
        }
    }

    private void initData() {
        // type2 doubles as the screen title.
        setActionBarTitle(type2);
        mRecyclerVeiw = getViewById(R.id.rv_list);
        // Inflated against the RecyclerView's parent without attaching, so its layout params
        // resolve but it is only placed once setEmptyView hands it to the adapter.
        mEmptyView = getLayoutInflater().inflate(R.layout.common_layout_empty, (ViewGroup) mRecyclerVeiw.getParent(), false);
        mAdapter = new ItemAdapter();
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerVeiw.setLayoutManager(layoutManager);
        mRecyclerVeiw.addItemDecoration(new RecycleViewDivider(mContext, 15, 0));

        //加载动画
        mAdapter.openLoadAnimation();
        //加载数据
        mAdapter.setOnLoadMoreListener(this, mRecyclerVeiw);
        mRecyclerVeiw.setAdapter(mAdapter);
        // Kept off until the first page arrives; getList turns it on only after a full page, so
        // reaching the end of the list cannot fire a request before then.
        mAdapter.setEnableLoadMore(false);
        getList();
    }

    /**
     * Only called with a non-empty list and before page is incremented, so page == 1 here means
     * the first page.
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
                // An empty or null result ends load-more and sets the empty view; the data
                // already shown stays.
                if (list == null || list.size() <= 0) {
                    mAdapter.loadMoreComplete();
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.setEmptyView(mEmptyView);
                } else {
                    loadData(list);
                    page++;
                    // A short page is taken as the last one: with pageSize 10, a page of 7 turns
                    // load-more off, while exactly 10 leaves it on until an empty page ends it.
                    if (list.size() < pageSize) {
                        mAdapter.setEnableLoadMore(false);
                    } else {
                        mAdapter.setEnableLoadMore(true);
                    }
                }
            }

            // An error stops the load-more spinner and leaves page unchanged; the empty view shows
            // when nothing is listed.
            @Override
            public void onError(int code, String msg) {
                mAdapter.loadMoreComplete();
                mAdapter.setEmptyView(mEmptyView);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the current page, which onSuccess has already moved past the last page shown.
        getList();
    }

    class ItemAdapter extends BaseQuickAdapter<LoveInfo, BaseViewHolder> {

        public ItemAdapter() {
            super(R.layout.wallpaper_love_info_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, LoveInfo item) {
            List<LoveInfo.LoveDetalInfo> list = item.getDetailList();
            if (item.F_Content1 != null) holder.setText(R.id.tv_name, item.F_Content1);
            ListView listView = holder.getView(R.id.mListView);
            // Each bound item gets its own child adapter, so a reused holder never keeps another
            // item's lines.
            ItemChildAdapter adapter = new ItemChildAdapter(mContext);
            listView.setAdapter(adapter);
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
        public void getCommonView(ViewHolder holder, LoveInfo.LoveDetalInfo item, int position) {
            RelativeLayout layout_m = holder.getView(R.id.layout_m);
            RelativeLayout layout_f = holder.getView(R.id.layout_f);
            // Both sides are hidden first because list rows are reused; only the matching side is
            // shown again below.
            layout_m.setVisibility(View.GONE);
            layout_f.setVisibility(View.GONE);
            TextView tv_m = holder.getView(R.id.tv_txt_m);
            TextView tv_f = holder.getView(R.id.tv_txt_f);
            // Only an exact match of xb with 男 picks the m side; any other value goes to the f
            // side. The prefix is stripped with either a full-width or an ASCII colon, e.g. a txt
            // of 男:hi shows hi.
            if (item.xb.equals("男")) {
                layout_m.setVisibility(View.VISIBLE);
                tv_m.setText(item.txt.replace("男：", "").replace("男:", ""));
            } else {
                layout_f.setVisibility(View.VISIBLE);
                tv_f.setText(item.txt.replace("女：", "").replace("女:", ""));
            }
            // Both copy buttons copy the full txt with its prefix, not the stripped text shown on
            // screen.
            holder.getView(R.id.btn_copy1).setOnClickListener(view -> {
                TextUtils.copy(mContext, item.txt);
                MToast.show("已复制");
            });
            holder.getView(R.id.btn_copy2).setOnClickListener(view -> {
                TextUtils.copy(mContext, item.txt);
                MToast.show("已复制");
            });
        }
    }
}
