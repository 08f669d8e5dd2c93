/*
 * Shows the same categories as LoveTitlesActivity, fetched through the same ApiLove.getTitlsType
 * call and drawn with the same row and grid layouts, but under its own title. Rows get no position
 * colours, and no parent type is passed down to the grids. The screen therefore lists category
 * names, each with its subcategory names beneath it.
 */
package com.lormelia.core.bizhi.love;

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

public class LoveWordsActivity extends MBaseActivity {
    private LinearLayout empty_view;
    private TextView emptyText;
    private ListView mListView;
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
        // The empty view can show while the adapter has no rows, as before the fetch returns.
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
    }

    class ItemAdapter extends CommonListAdapter<LoveTypeInfo> {
        public ItemAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            mLayoutId = R.layout.wallpaper_love_titles_list_item;
        }

        @Override
        public void getCommonView(ViewHolder holder, LoveTypeInfo item, int position) {
            GridView gridView = holder.getView(R.id.mGridView);
            // A new grid adapter for each bind keeps each row's subcategories with the category
            // shown, even when the row view is reused.
            ItemChildAdapter adapter = new ItemChildAdapter(mContext);
            gridView.setAdapter(adapter);
            adapter.setList(item.detail);
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setText(item.type1);
            holder.getConvertView().setOnClickListener(view -> {

            });
        }
    }

    /**
     * Shares its item layout with the child adapter in LoveTitlesActivity but holds no parent
     * type, so each cell carries only its type2 text.
     */
    class ItemChildAdapter extends CommonListAdapter<LoveTypeInfo.LoveTypeChildInfo> {
        public ItemChildAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
            mLayoutId = R.layout.wallpaper_love_titles_item_child;
        }

        @Override
        public void getCommonView(ViewHolder holder, LoveTypeInfo.LoveTypeChildInfo item, int position) {
            TextView tv_name = holder.getView(R.id.tv_name);
            tv_name.setText(item.type2);
            holder.getConvertView().setOnClickListener(view -> {

            });
        }
    }
}
