/*
 * Shows the categories fetched by ApiLove.getTitlsType as a list, where each row holds a category
 * name and a grid of its subcategory names. The row adapter builds a fresh child adapter for each
 * bound row and gives it the row's type1 through pType. A tap on a subcategory can then open
 * LoveTitlesListActivity with both type1 and type2 in its Bundle. Card and title colours come from
 * the row position, not from the data.
 */
package com.lormelia.core.bizhi.love;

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

public class LoveTitlesActivity extends MBaseActivity {
    private LinearLayout empty_view;
    private TextView emptyText;
    private ListView mListView;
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
        // Registering the empty view lets the ListView show it while the adapter reports no rows,
        // as before the fetch returns.
        mListView.setEmptyView(empty_view);
        ApiLove.getTitlsType(mContext, new ApiDataCallback<List<LoveTypeInfo>>() {
            @Override
            public void onSuccess(List<LoveTypeInfo> list) {
                adapter.setList(list);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        UmengCount("love_words_count");
    }

    /**
     * Binds one category per row; the row position also picks the card and text colours through
     * getBgColor and getFontColor.
     */
    class ItemAdapter extends CommonListAdapter<LoveTypeInfo> {
        public ItemAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            mLayoutId = R.layout.wallpaper_love_titles_list_item;
        }

        @Override
        public void getCommonView(ViewHolder holder, LoveTypeInfo item, int position) {
            GridView gridView = holder.getView(R.id.mGridView);
            // A new child adapter for each bind keeps each grid's pType tied to the category it
            // shows, even when the row view is reused for another category.
            ItemChildAdapter adapter = new ItemChildAdapter(mContext);
            gridView.setAdapter(adapter);
            // pType only has to be set before a tap, because the click listener reads the field
            // when the tap happens, not when the row is bound.
            adapter.pType = item.type1;
            adapter.setList(item.detail);
            CardView mCardView = holder.getView(R.id.mCardView);
            mCardView.setCardBackgroundColor(getBgColor(position));
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setText(item.type1);
            tv_name.setTextColor(getFontColor(position));
        }
    }

    class ItemChildAdapter extends CommonListAdapter<LoveTypeInfo.LoveTypeChildInfo> {
        /**
         * Starts as an empty string, so a grid whose pType was never set would pass an empty
         * type1.
         */
        public String pType = "";

        public ItemChildAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            mLayoutId = R.layout.wallpaper_love_titles_item_child;
        }

        @Override
        public void getCommonView(ViewHolder holder, LoveTypeInfo.LoveTypeChildInfo item, int position) {
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setText(item.type2);
            // The Bundle keys type1 and type2 are the ones LoveTitlesListActivity checks for and
            // reads in its initView.
            holder.getConvertView().setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("type1", pType);
                bundle.putString("type2", item.type2);
                Tools.openActivity(mContext, LoveTitlesListActivity.class, bundle);
            });
        }
    }

    /**
     * Positions 1 to 5 each get their own background; position 0 and anything past 5 fall through
     * to the default, so row 6 looks like row 0.
     */
    private int getBgColor(int position) {
        String color = "#ffe1d6";
        switch (position) {
            case 1:
                color = "#b8ffef";
                break;
            case 2:
                color = "#c0d7ff";
                break;
            case 3:
                color = "#bcf5fe";
                break;
            case 4:
                color = "#ffdcea";
                break;
            case 5:
                color = "#fef0bf";
                break;
        }
        return Color.parseColor(color);
    }

    /**
     * Uses the same positions as getBgColor, so positions 0, 6, 7 and on share the default text
     * colour just as they share the default card colour.
     */
    private int getFontColor(int position) {
        String color = "#ffae88";
        switch (position) {
            case 1:
                color = "#00f3c7";
                break;
            case 2:
                color = "#6da4fe";
                break;
            case 3:
                color = "#00d9f8";
                break;
            case 4:
                color = "#ff97bc";
                break;
            case 5:
                color = "#fbc547";
                break;
        }
        return Color.parseColor(color);
    }
}
