/*
 * Shows the same category data as LoveTitlesActivity, fetched through ApiLove.getTitlsType, as a
 * plain list. Each row has the category's type1 title over a grid of its type2 names. initView
 * attaches ItemAdapter to the ListView with empty_view as its empty view, then fills the adapter
 * when the request succeeds. Unlike LoveTitlesActivity, rows get no position colors and no cell
 * opens another screen.
 */
package com.lormelia.core.bizhi.ui.love;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.api.ApiLove;

import java.util.List;

/**
 * 土味情话
 */

public class LoveWordsActivity extends MBaseActivity {
    private ListView mListView;
    private LinearLayout empty_view;
    private TextView emptyText;
    private ItemAdapter adapter;

    List<LoveTypeInfo> mList = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_love_words_activity;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        setActionBarTitle("土味情话");

        empty_view = getViewById(R.id.empty_view);
        emptyText = getViewById(R.id.emptyText);
        mListView = getViewById(R.id.mListView);

        adapter = new ItemAdapter(mContext);
        mListView.setAdapter(adapter);
        // The ListView shows empty_view until the request fills the adapter; an error leaves it in
        // place.
        mListView.setEmptyView(empty_view);

        ApiLove.getTitlsType(mContext, new ApiDataCallback<List<LoveTypeInfo>>() {
            @Override
            public void onSuccess(List<LoveTypeInfo> data) {
                adapter.setList(data);
            }

            @Override
            public void onError(int errorId, String errorMsg) {

            }
        });
    }

    class ItemAdapter extends CommonListAdapter<LoveTypeInfo> {

        public ItemAdapter(Context context) {
            super(context);
            mContext = context;
            // Reuses LoveTitlesActivity's row layout, so the mGridView and tv_name ids looked up
            // in getCommonView come from that layout.
            mLayoutId = R.layout.wallpaper_love_titles_list_item;
        }

        @Override
        public void getCommonView(ViewHolder helper, final LoveTypeInfo item, int position) {
            GridView mGridView = helper.getView(R.id.mGridView);
            // Each bind makes its own child adapter, so a reused row view gets only this
            // category's sub-categories.
            ItemChildAdapter childAdapter = new ItemChildAdapter(mContext);
            mGridView.setAdapter(childAdapter);

            childAdapter.setList(item.detail);

            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.type1);

            helper.getConvertView().setOnClickListener(v -> {
            });

        }

    }

    class ItemChildAdapter extends CommonListAdapter<LoveTypeInfo.LoveTypeChildInfo> {

        public ItemChildAdapter(Context context) {
            super(context);
            mContext = context;
            mLayoutId = R.layout.wallpaper_love_titles_item_child;
        }

        @Override
        public void getCommonView(ViewHolder helper, final LoveTypeInfo.LoveTypeChildInfo item, int position) {
            TextView textView = helper.getView(R.id.tv_name);
            textView.setText(item.type2);

            helper.getConvertView().setOnClickListener(v -> {
            });
        }

    }

}
