/*
 * A FrameLayout offering backgrounds in three tabs, each tab showing one GridView backed by its
 * own BgAdapter over one CoreConstants list. Selecting a tab shows the matching grid and hides the
 * other two. All three adapters share the outer mResId. A tap stores the cell's id there, reports
 * it to the listener, then refreshes every adapter, so the check mark moves even when the old
 * choice sat in another tab.
 */
package com.lormelia.coreocr.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.model.MenuParamInfo;
import com.dravovo.mdroid.tools.ViewHolder;
import com.lormelia.coreocr.CoreConstants;
import com.lormelia.coreocr.R;

import java.util.List;

/**
 * Background choices in three tabs (basic, fashion, more), one grid per list from CoreConstants.
 * mResId holds the chosen background picture; a click reports it as an Integer.
 */
public class BackgroundView extends FrameLayout {
    private Context mContext;
    private GridView[] mGridViews;
    private BgAdapter[] mAdapters;

    /** The chosen background picture; the first basic one until the user picks. */
    public int mResId;

    public BackgroundView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        addView(View.inflate(mContext, R.layout.widget_background, null));
        // A background entry's getColor holds its picture resource id, and cells compare against
        // it for the check, so the first basic cell shows as chosen from the start.
        mResId = CoreConstants.bgBasicList().get(0).getColor();

        // Grid i pairs with adapter i and with tab position i, so the two arrays and the tab order
        // must stay in step.
        mGridViews = new GridView[]{findViewById(R.id.mGridView1), findViewById(R.id.mGridView2),
                findViewById(R.id.mGridView3)};
        mAdapters = new BgAdapter[]{new BgAdapter(mContext, CoreConstants.bgBasicList()),
                new BgAdapter(mContext, CoreConstants.bgFashionList()),
                new BgAdapter(mContext, CoreConstants.bgMoreList())};
        for (int i = 0; i < mGridViews.length; i++) {
            mGridViews[i].setAdapter(mAdapters[i]);
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("基础"));
        tabLayout.addTab(tabLayout.newTab().setText("时尚"));
        tabLayout.addTab(tabLayout.newTab().setText("更多"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < mGridViews.length; i++) {
                    // Only the selected tab's grid stays visible; the others are GONE, so they
                    // take no space.
                    mGridViews[i].setVisibility(i == tab.getPosition() ? VISIBLE : GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    class BgAdapter extends CommonListAdapter<MenuParamInfo> {

        private final int grayColor = Color.parseColor("#b2b2b2");
        private final int whiteColor = Color.parseColor("#FFFFFF");

        public BgAdapter(Context context, List<MenuParamInfo> mList) {
            super(context);
            mLayoutId = R.layout.list_item_photo_bg;
            this.mList = mList;
        }

        @Override
        public void getCommonView(ViewHolder holder, MenuParamInfo data, int position) {
            // Name "1" marks a white background: its cell shows the framed drawable in the value
            // so that it stands out, with a gray check.
            boolean framed = data.getName().equals("1");
            int colorId = data.getColor();
            LinearLayout ivBg = holder.getView(R.id.iv_bg);
            TextView tvBg = holder.getView(R.id.tv_bg);
            ivBg.setBackgroundResource(framed ? (int) data.getValue() : colorId);
            tvBg.setTextColor(framed ? grayColor : whiteColor);
            // The check is decided by id alone, so entries with the same id in different lists are
            // all checked together.
            tvBg.setText(colorId == mResId ? "√" : "");

            holder.getConvertView().setOnClickListener(view -> {
                // mResId is updated before the listener runs, so a listener reading the view's
                // mResId already sees the new choice.
                mResId = colorId;
                if (listener != null) {
                    listener.onViewItemClick(position, colorId);
                }
                for (BgAdapter adapter : mAdapters) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Null until setOnViewClickListener is called; taps still change the choice and the check
     * marks without a listener.
     */
    private OnViewClickListener listener;

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnViewClickListener {
        /** obj is the chosen background picture's resource id (Integer). */
        void onViewItemClick(int position, Object obj);
    }
}
