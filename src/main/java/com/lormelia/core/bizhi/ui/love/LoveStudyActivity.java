/*
 * Builds a study menu with one card per category in ApiLoveStudy.mTypeArr, each showing a title
 * and a grid of sub-entries. getData sends one request per category and collects each successful
 * result into a LoveStudyTypeInfo. It hands the whole list to the adapter only after every request
 * has reported back. Cards are colored by position through getBgColor and getFontColor, and
 * tapping a grid cell opens LoveStudyListActivity with that entry serialized under "info".
 */
package com.lormelia.core.bizhi.ui.love;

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
    /**
     * Counts finished category requests, failures as well as successes; getData resets it to 0
     * before sending requests.
     */
    int count = 0;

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

    private void getData(){
        // All the callbacks share this list. Entries are appended in the order the callbacks
        // arrive, which need not match the category index.
        List<LoveStudyTypeInfo> typeList = new ArrayList<>();
        count = 0;
        // If mTypeArr is empty, no request runs and setList is never called.
        for(int i=0;i<ApiLoveStudy.mTypeArr.length;i++){
            final int index = i;
            ApiLoveStudy.getStudyTypeList(ApiLoveStudy.mTypeArr[i],
                    new ApiDataCallback<List<LoveStudyTypeInfo>>(){
                        @Override
                        public void onSuccess(List<LoveStudyTypeInfo> list) {
                            count++;

                            LoveStudyTypeInfo info = new LoveStudyTypeInfo();
                            // timeId and title keep the category's own index and title even when
                            // responses arrive out of order.
                            info.timeId = index;
                            info.title = ApiLoveStudy.mTypeArrTitle[index];
                            info.list = list;

                            typeList.add(info);
                            // Only the callback that brings count up to the number of categories
                            // publishes the list. With three categories, the third finished
                            // request calls setList once with every collected result.
                            if(count==ApiLoveStudy.mTypeArr.length){
                                adapter.setList(typeList);
                            }
                        }
                        @Override
                        public void onError(int errno, String errmsg) {
                            // A failed category still counts toward completion but adds no card,
                            // so one error does not keep the other categories from showing.
                            count++;
                            if(count==ApiLoveStudy.mTypeArr.length){
                                adapter.setList(typeList);
                            }
                        }
                    });
        }
    }

    class ItemAdapter extends CommonListAdapter<LoveStudyTypeInfo> {

        public ItemAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            this.mLayoutId = R.layout.wallpaper_love_titles_list_item;
        }

        @Override
        public void getCommonView(final ViewHolder helper,
                                  final LoveStudyTypeInfo item, final int position) {
            GridView mGridView = helper.getView(R.id.mGridView);
            ItemChildAdapter adapter = new ItemChildAdapter(mContext);
            mGridView.setAdapter(adapter);
            // A new grid adapter is made on each bind and shows this card's child entries from
            // item.list.
            adapter.setList(item.list);

            CardView mCardView = helper.getView(R.id.mCardView);
            // Colors follow the card's position in the list, not its category.
            mCardView.setCardBackgroundColor(getBgColor(position));

            TextView title = helper.getView(R.id.tv_name);
            title.setText(item.title);
            title.setTextColor(getFontColor(position));
        }
    }

    class ItemChildAdapter extends CommonListAdapter<LoveStudyTypeInfo> {
        public String pType = "";

        public ItemChildAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            this.mLayoutId = R.layout.wallpaper_love_titles_item_child;
        }

        @Override
        public void getCommonView(final ViewHolder helper,
                                  final LoveStudyTypeInfo item, final int position) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.title);
            helper.getConvertView().setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // "info" is the key LoveStudyListActivity reads back as a LoveStudyTypeInfo.
                bundle.putSerializable("info",item);
                Tools.openActivity(mContext, LoveStudyListActivity.class, bundle);
            });
        }
    }

    /**
     * Positions 0 to 5 each map to their own background. Any other position keeps the initial
     * value, so position 6 gets the same background as position 0.
     */
    private int getBgColor(int index){
        String color = "#ffe1d6";
        switch (index){
            case 0:color = "#ffe1d6";break;
            case 1:color = "#b8ffef";break;
            case 2:color = "#c0d7ff";break;
            case 3:color = "#bcf5fe";break;
            case 4:color = "#ffdcea";break;
            case 5:color = "#fef0bf";break;
            default:
                break;
        }
        return Color.parseColor(color);
    }

    /**
     * Uses the same position mapping as getBgColor, for the title text, and positions past 5 also
     * fall back to the position-0 value.
     */
    private int getFontColor(int index){
        String color = "#ffae88";
        switch (index){
            case 0:color = "#ffae88";break;
            case 1:color = "#00f3c7";break;
            case 2:color = "#6da4fe";break;
            case 3:color = "#00d9f8";break;
            case 4:color = "#ff97bc";break;
            case 5:color = "#fbc547";break;
            default:
                break;
        }
        return Color.parseColor(color);
    }
}
