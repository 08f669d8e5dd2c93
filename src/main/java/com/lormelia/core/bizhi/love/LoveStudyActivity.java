/*
 * Builds the study-category screen by sending one request per entry of ApiLoveStudy.mTypeArr and
 * collecting each successful reply into a card titled from mTypeArrTitle. The callbacks share
 * count and typeList, and the list is handed to the adapter only once every request has answered,
 * whether with success or error. Each card is colored by its position and holds a grid of child
 * categories. Tapping a child opens LoveStudyListActivity with that child.
 */
package com.lormelia.core.bizhi.love;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.lormelia.core.bizhi.api.ApiLoveStudy;

import java.util.ArrayList;
import java.util.List;

public class LoveStudyActivity extends MBaseActivity {
    private LinearLayout empty_view;
    private TextView emptyText;
    private ListView mListView;
    private ItemAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_love_titles_activity;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        setActionBarTitle("恋爱教程");
        empty_view = getViewById(R.id.empty_view);
        emptyText = getViewById(R.id.emptyText);
        mListView = getViewById(R.id.mListView);
        adapter = new ItemAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(empty_view);

        getData();

        UmengCount("love_words_count");
    }

    /**
     * Number of requests that have answered so far. It is reset by each getData and incremented by
     * every callback, success or error.
     */
    int count = 0;

    private void getData() {
        // Cards are added in arrival order, not request order, so the cards' positions and colors
        // follow whichever reply lands first. timeId keeps the original index.
        final List<LoveStudyTypeInfo> typeList = new ArrayList<>();
        count = 0;
        for (int i = 0; i < ApiLoveStudy.mTypeArr.length; i++) {
            // Copied into a final local so each callback records its own request index.
            final int index = i;
            ApiLoveStudy.getStudyTypeList(ApiLoveStudy.mTypeArr[index], new ApiDataCallback<List<LoveStudyTypeInfo>>() {
                @Override
                public void onSuccess(List<LoveStudyTypeInfo> data) {
                    ++count;
                    LoveStudyTypeInfo info = new LoveStudyTypeInfo();
                    info.timeId = index;
                    info.title = ApiLoveStudy.mTypeArrTitle[index];
                    info.list = data;
                    typeList.add(info);

                    // Only the last reply publishes the list. For example, with 3 types and one
                    // error, count still reaches 3 and two cards are shown. With an empty
                    // mTypeArr, no request is sent and the list is never set.
                    if (count == ApiLoveStudy.mTypeArr.length) {
                        adapter.setList(typeList);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    ++count;
                    if (count == ApiLoveStudy.mTypeArr.length) {
                        adapter.setList(typeList);
                    }
                }
            });
        }
    }

    /**
     * 获取背景颜色
     */
    private int getBgColor(int index) {
        // Positions 1 to 5 get their own color. Position 0 and anything above 5 fall back to the
        // default, so the sixth card onward repeats the first card's color.
        String colorStr = "#ffe1d6";
        switch (index) {
            case 1:
                colorStr = "#b8ffef";
                break;
            case 2:
                colorStr = "#c0d7ff";
                break;
            case 3:
                colorStr = "#bcf5fe";
                break;
            case 4:
                colorStr = "#ffdcea";
                break;
            case 5:
                colorStr = "#fef0bf";
                break;
            default:
                colorStr = "#ffe1d6";
                break;
        }
        return Color.parseColor(colorStr);
    }

    /**
     * 获取字体颜色
     */
    private int getFontColor(int index) {
        // Uses the same position mapping as getBgColor, with position 0 and positions above 5
        // sharing the default.
        String colorStr = "#ffae88";
        switch (index) {
            case 1:
                colorStr = "#00f3c7";
                break;
            case 2:
                colorStr = "#6da4fe";
                break;
            case 3:
                colorStr = "#00d9f8";
                break;
            case 4:
                colorStr = "#ff97bc";
                break;
            case 5:
                colorStr = "#fbc547";
                break;
            default:
                colorStr = "#ffae88";
                break;
        }
        return Color.parseColor(colorStr);
    }

    class ItemAdapter extends CommonListAdapter<LoveStudyTypeInfo> {
        public ItemAdapter(Context context) {
            super(context);
            this.mContext = context;
            mLayoutId = R.layout.wallpaper_love_titles_list_item;
        }

        @Override
        public void getCommonView(ViewHolder holder, final LoveStudyTypeInfo mInfo, int position) {
            GridView gridView = holder.getView(R.id.mGridView);
            // Each bind builds a fresh grid adapter over this card's child list.
            ItemChildAdapter adapter = new ItemChildAdapter(mContext);
            gridView.setAdapter(adapter);
            adapter.setList(mInfo.list);

            CardView cardView = holder.getView(R.id.mCardView);
            // Background and title colors come from the row position, not from the bgColor or
            // fontColor fields.
            cardView.setCardBackgroundColor(getBgColor(position));
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setText(mInfo.title);
            tv_name.setTextColor(getFontColor(position));
        }
    }

    class ItemChildAdapter extends CommonListAdapter<LoveStudyTypeInfo> {
        public String pType = "";

        public ItemChildAdapter(Context context) {
            super(context);
            this.mContext = context;
            mLayoutId = R.layout.wallpaper_love_titles_item_child;
        }

        @Override
        public void getCommonView(ViewHolder holder, final LoveStudyTypeInfo mInfo, int position) {
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setText(mInfo.title);
            // The child category is passed under "info", the key LoveStudyListActivity reads.
            holder.getConvertView().setOnClickListener(v -> {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("info", mInfo);
                Tools.openActivity(mContext, LoveStudyListActivity.class, mBundle);
            });
        }
    }
}
