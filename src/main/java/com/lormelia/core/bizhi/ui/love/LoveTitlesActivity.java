/*
 * Shows the love-phrase categories as a list of colored cards, each holding a grid of its
 * sub-categories, and opens the phrase list for a tapped sub-category. initView wires the ListView
 * to ItemAdapter, then asks ApiLove.getTitlsType for the categories and hands the result to the
 * adapter. Until rows exist, the ListView shows empty_view. Each row binding builds a fresh
 * ItemChildAdapter for its grid and tags it with the row's type1, so a cell click can send both
 * type1 and type2 to LoveTitlesListActivity. Card and title colors come from the row position
 * through getBgColor and getFontColor.
 */
package com.lormelia.core.bizhi.ui.love;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.api.ApiLove;

import java.util.List;

/**
 * 恋爱话术
 */

public class LoveTitlesActivity extends MBaseActivity {
    private ListView mListView;
    private LinearLayout empty_view;
    private TextView emptyText;
    private ItemAdapter adapter;

    List<LoveTypeInfo> mList = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_love_titles_activity;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        setActionBarTitle("恋爱话术");

        empty_view = getViewById(R.id.empty_view);
        emptyText = getViewById(R.id.emptyText);
        mListView = getViewById(R.id.mListView);

        adapter = new ItemAdapter(mContext);
        mListView.setAdapter(adapter);
        // setEmptyView makes the ListView show empty_view in its place while the adapter has no
        // rows. That covers both the wait for the request and a failed request, since onError
        // changes nothing.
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
        UmengCount("love_words_count");
    }

    /**
     * Maps a row position to a card background. Positions 0 to 5 each get their own color, and any
     * other position, such as 6 or 9, keeps the initial value, which is the same color as position
     * 0. Colors do not cycle, so from the seventh row on every card shares the first row's color.
     */
    private int getBgColor(int position) {
        String str = "#ffe1d6";
        switch (position) {
            case 0:
                str = "#ffe1d6";
                break;
            case 1:
                str = "#b8ffef";
                break;
            case 2:
                str = "#c0d7ff";
                break;
            case 3:
                str = "#bcf5fe";
                break;
            case 4:
                str = "#ffdcea";
                break;
            case 5:
                str = "#fef0bf";
                break;

        }
        return Color.parseColor(str);
    }

    /**
     * Works like getBgColor but for the title text. The default equals position 0's value, so rows
     * past index 5 all get #ffae88.
     */
    private int getFontColor(int position) {
        String str = "#ffae88";
        switch (position) {
            case 0:
                str = "#ffae88";
                break;
            case 1:
                str = "#00f3c7";
                break;
            case 2:
                str = "#6da4fe";
                break;
            case 3:
                str = "#00d9f8";
                break;
            case 4:
                str = "#ff97bc";
                break;
            case 5:
                str = "#fbc547";
                break;

        }
        return Color.parseColor(str);
    }

    class ItemAdapter extends CommonListAdapter<LoveTypeInfo> {

        public ItemAdapter(Context context) {
            super(context);
            mContext = context;
            mLayoutId = R.layout.wallpaper_love_titles_list_item;
        }

        @Override
        public void getCommonView(ViewHolder helper, final LoveTypeInfo item, int position) {
            // A new child adapter is made on every bind, including when the row view is reused, so
            // a grid never keeps the previous row's sub-categories or pType.
            GridView mGridView = helper.getView(R.id.mGridView);
            ItemChildAdapter childAdapter = new ItemChildAdapter(mContext);
            mGridView.setAdapter(childAdapter);
            // pType is read inside the click listener at tap time, so it carries this row's type1
            // to every cell of the grid.
            childAdapter.pType = item.type1;
            childAdapter.setList(item.detail);

            CardView cardView = helper.getView(R.id.mCardView);
            cardView.setCardBackgroundColor(getBgColor(position));

            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.type1);
            tv_name.setTextColor(getFontColor(position));

        }

    }

    class ItemChildAdapter extends CommonListAdapter<LoveTypeInfo.LoveTypeChildInfo> {

        public ItemChildAdapter(Context context) {
            super(context);
            mContext = context;
            mLayoutId = R.layout.wallpaper_love_titles_item_child;
        }

        public String pType = "";

        @Override
        public void getCommonView(ViewHolder helper, final LoveTypeInfo.LoveTypeChildInfo item, int position) {
            TextView textView = helper.getView(R.id.tv_name);
            textView.setText(item.type2);

            // The extras keys type1 and type2 must match the ones LoveTitlesListActivity reads in
            // initView. Without type1, that screen loads nothing.
            helper.getConvertView().setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("type1", pType);
                bundle.putString("type2", item.type2);
                Tools.openActivity(mContext, LoveTitlesListActivity.class, bundle);
            });
        }

    }

}
