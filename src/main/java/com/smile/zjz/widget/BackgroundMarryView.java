/*
 * Shows a background picker: three GridViews, each filled by its own BgAdapter from a different
 * Constants list, with one selection shared across all three. The chosen entry's color value is
 * kept in mResId, and every adapter marks the cells whose color equals it. A tap on any cell
 * stores that color, reports it through the registered OnViewClickListener, and refreshes all
 * three grids so the mark moves. The tab listener decides which grid is visible; initEvent runs
 * after initView because the listener uses the grids and tab layout found there.
 */
package com.smile.zjz.widget;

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
import com.smile.zjz.Constants;
import com.smile.zjz.R;

import java.util.List;

public class BackgroundMarryView extends FrameLayout {
    private View mRootView;
    private Context mContext;
    private GridView mGridView1;
    private GridView mGridView2;
    private GridView mGridView3;

    private BgAdapter adapter1;
    private BgAdapter adapter2;
    private BgAdapter adapter3;

    /**
     * Color value of the selected entry, shared by all three adapters; only cells whose color
     * equals it show the check mark.
     */
    private int mResId;
    private TabLayout mTabLayout;

    public BackgroundMarryView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public BackgroundMarryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The inflated tree is added as a child first, so the findViewById calls below, made on
        // this FrameLayout, can reach its views.
        mRootView = View.inflate(mContext, R.layout.widget_background, null);
        addView(mRootView);

        // Preselects the first entry of the first list; an empty list makes get(0) throw and
        // construction fails.
        mResId = Constants.bgMarryList().get(0).getColor();

        mGridView1 = findViewById(R.id.mGridView1);
        mGridView2 = findViewById(R.id.mGridView2);
        mGridView3 = findViewById(R.id.mGridView3);

        // Only the first grid gets two columns here; the other two keep the column count they
        // already have.
        mGridView1.setNumColumns(2);
        adapter1 = new BgAdapter(mContext, Constants.bgMarryList());
        adapter2 = new BgAdapter(mContext, Constants.bgFashionList());
        adapter3 = new BgAdapter(mContext, Constants.bgMoreList());

        mGridView1.setAdapter(adapter1);
        mGridView2.setAdapter(adapter2);
        mGridView3.setAdapter(adapter3);

        mTabLayout = findViewById(R.id.tabs);
        mTabLayout.addTab(mTabLayout.newTab().setText("标准"));
        // With the bar GONE, the user cannot pick a tab while it stays hidden.
        mTabLayout.setVisibility(GONE);
        initEvent();
    }

    private void initEvent() {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the first grid, 1 the second, and any other position the third,
                // so exactly one grid is visible after each selection.
                if (tab.getPosition() == 0) {
                    mGridView1.setVisibility(VISIBLE);
                    mGridView2.setVisibility(GONE);
                    mGridView3.setVisibility(GONE);
                } else if (tab.getPosition() == 1) {
                    mGridView1.setVisibility(GONE);
                    mGridView2.setVisibility(VISIBLE);
                    mGridView3.setVisibility(GONE);
                } else {
                    mGridView1.setVisibility(GONE);
                    mGridView2.setVisibility(GONE);
                    mGridView3.setVisibility(VISIBLE);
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

    /**
     * Binds MenuParamInfo entries to grid cells; the entry name "1" flags that the value holds a
     * background resource, otherwise the color field is used as the background.
     */
    class BgAdapter extends CommonListAdapter<MenuParamInfo> {

        private int grayColor;
        private int whiteColor;

        public BgAdapter(Context context, List<MenuParamInfo> mList) {
            super(context);
            grayColor = Color.parseColor("#b2b2b2");
            whiteColor = Color.parseColor("#FFFFFF");
            // Fills the base class's fields directly, so the layout and list must be set here
            // before the grid asks for views.
            this.mContext = context;
            mLayoutId = R.layout.list_item_photo_bg;
            this.mList = mList;
        }

        @Override
        public void getCommonView(ViewHolder holder, MenuParamInfo data, int position) {
            // A null name would throw here, because equals is called on the name.
            boolean is_resId = data.getName().equals("1");
            int resId = (int) data.getValue();
            int colorId = data.getColor();
            LinearLayout ivBg = holder.getView(R.id.iv_bg);
            TextView tvBg = holder.getView(R.id.tv_bg);
            // Resource backgrounds get gray text, color backgrounds white text, so the mark stays
            // visible on either.
            if (is_resId) {
                ivBg.setBackgroundResource(resId);
                tvBg.setTextColor(grayColor);
            } else {
                ivBg.setBackgroundResource(colorId);
                tvBg.setTextColor(whiteColor);
            }

            // Matching is by colorId even for resource entries, so entries in different lists that
            // share a color are marked together.
            if (colorId == mResId) {
                tvBg.setText("√");
            } else {
                tvBg.setText("");
            }

            // The listener is set on every bind because cells are recycled and must carry the
            // current entry's color. The position passed to click is always 0, so receivers get
            // the color, not the cell index. All three adapters are refreshed so a mark left in
            // another grid is cleared.
            holder.getConvertView().setOnClickListener(view -> {
                mResId = colorId;
                click(0, colorId);
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            });
        }
    }

    /**
     * With no listener set, a tap only updates the selection and the marks.
     */
    protected void click(int position, Object object) {
        if (listener != null) {
            listener.onViewItemClick(position, object);
        }
    }

    protected BackgroundMarryView.OnViewClickListener listener;

    /**
     * 设置View点击事件
     *
     * @see OnViewClickListener
     */
    public void setOnViewClickListener(BackgroundMarryView.OnViewClickListener listener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.listener = listener;
    }

    /**
     * 点击事件
     *
     * @see #setOnViewClickListener(BackgroundMarryView.OnViewClickListener)
     */
    public interface OnViewClickListener {
        /**
         * 当View被点击时调用
         */
        void onViewItemClick(int viewId, Object obj);
    }
}
