/*
 * Shows a horizontally scrolling row of tool cards built from Constants.getTools(), each card
 * filled from one MenuParamInfo entry. Tapping a card opens a screen chosen by the card's
 * position: the first four positions map to four activities and later positions do nothing. The
 * order of the tools list must therefore match the order of the switch in ItemAdapter.
 */
package com.smile.zjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.model.MenuParamInfo;
import com.dravovo.mdroid.tools.Tools;
import com.smile.zjz.Constants;
import com.smile.zjz.R;
import com.lormelia.core.bizhi.head.PhotoHeadActivity;
import com.lormelia.coreocr.tools.PhotoChangeBgActivity;
import com.lormelia.coreocr.tools.PhotoSizeActivity;
import com.lormelia.coreocr.tools.PhotoWaterMarkActivity;

public class ToolsView extends FrameLayout {

    private View mRootView;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ItemAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    public ToolsView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The root is added to this FrameLayout before the RecyclerView is looked up inside it.
        mRootView = View.inflate(mContext, R.layout.widget_tools, null);
        addView(mRootView);
        mRecyclerView = mRootView.findViewById(R.id.mRecyclerView);
        initData();
        initEvent();
    }

    private void initData() {
        linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation makes the cards lay out in one sideways-scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ItemAdapter();
        mRecyclerView.setAdapter(adapter);
        // Replaces the adapter's data with the tools list and redraws the row.
        adapter.setNewData(Constants.getTools());
    }

    private void initEvent() {
    }

    /**
     * Forwards to the listener only when one is set; otherwise nothing happens.
     */
    protected void click(int position, Object object) {
        if (listener != null) {
            listener.onViewItemClick(position, object);
        }
    }

    protected ToolsView.OnViewClickListener listener;

    /**
     * 设置View点击事件
     *
     * @see ToolsView.OnViewClickListener
     */
    public void setOnViewClickListener(ToolsView.OnViewClickListener listener) {
        // Replaces any earlier listener; null removes it.
        this.listener = listener;
    }

    /**
     * 点击事件
     *
     * @see #setOnViewClickListener(ToolsView.OnViewClickListener)
     */
    public interface OnViewClickListener {
        /**
         * 当View被点击时调用
         */
        void onViewItemClick(int viewId, Object obj);
    }

    /**
     * Maps each entry onto a card: the color fills the background, the name is the title, the
     * value's text is the subtitle, and the id is used as the icon's drawable resource.
     */
    class ItemAdapter extends BaseQuickAdapter<MenuParamInfo, BaseViewHolder> {
        public ItemAdapter() {
            super(R.layout.widget_tools_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuParamInfo item) {
            helper.setBackgroundColor(R.id.view_bg, item.getColor());
            helper.setText(R.id.tv_title, item.getName());
            // A null value would throw here, because toString is called on it.
            helper.setText(R.id.tv_sub_title, item.getValue().toString());
            helper.setImageResource(R.id.iv_icon, item.getId());
            helper.getConvertView().setOnClickListener(view -> {
                // The position is read when the tap happens, not at bind time, so it reflects the
                // card's current place; during layout changes it can be RecyclerView.NO_POSITION
                // (-1), which matches no case. For example, a tap on the third card (position 2)
                // opens PhotoWaterMarkActivity.
                switch (helper.getAdapterPosition()) {
                    case 0:
                        Tools.openActivity(mContext, PhotoChangeBgActivity.class);
                        break;
                    case 1:
                        Tools.openActivity(mContext, PhotoSizeActivity.class);
                        break;
                    case 2:
                        Tools.openActivity(mContext, PhotoWaterMarkActivity.class);
                        break;
                    case 3:
                        Tools.openActivity(mContext, PhotoHeadActivity.class);
                        break;
                }
            });
        }
    }
}
