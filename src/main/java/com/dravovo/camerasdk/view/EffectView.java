/*
 * Shows a horizontal strip of image effects from FilterUtils and reports the chosen one as a
 * GPUImageFilter. Construction inflates the layout, binds the effect list to the adapter and
 * installs the click handler. A tap marks the item selected, scrolls the strip after a short
 * delay, builds a filter for that effect's type and hands it to the registered listener.
 */
package com.dravovo.camerasdk.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dravovo.camerasdk.R;
import com.dravovo.camerasdk.adapter.Filter_Effect_Adapter;
import com.dravovo.camerasdk.library.filter.GPUImageFilter;
import com.dravovo.camerasdk.library.filter.util.ImageFilterTools;
import com.dravovo.camerasdk.library.views.HorizontalListView;
import com.dravovo.camerasdk.model.Filter_Effect_Info;
import com.dravovo.camerasdk.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectView extends FrameLayout{

    private Context mContext;

    private Filter_Effect_Adapter eAdapter;

    /**
     * Replaced in initView by the list from FilterUtils, and the click handler indexes into it
     * with the adapter position, so both must stay the same list.
     */
    private List<Filter_Effect_Info> effect_list = new ArrayList<>();

    private View mRootView;

    private HorizontalListView effect_listview;

    public EffectView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView(){
        mRootView = View.inflate(mContext, R.layout.camerasdk_view_effect,null);
        addView(mRootView);

        effect_listview = mRootView.findViewById(R.id.effect_listview);
        effect_list = FilterUtils.getEffectList();
        eAdapter = new Filter_Effect_Adapter(mContext, effect_list);
        effect_listview.setAdapter(eAdapter);

        initEvent();
    }

    private void initEvent(){
        // Runs once per tap; the position indexes effect_list directly, so the adapter must not
        // reorder items.
        effect_listview.setOnItemClickListener((parent, view, position, id) ->{

            eAdapter.setSelectItem(position);
            int itemWidth = view.getWidth();//得到item的宽度
            // The delayed scroll lets the selection change settle first; with a 100px item at
            // position 3 the offset is 2*100-100/4 = 175, leaving the previous item partly
            // visible.
            new Handler().postDelayed(() -> {
                effect_listview.scrollTo((position-1)*itemWidth-itemWidth/4);
            }, 200);

            Filter_Effect_Info info = effect_list.get(position);
            // A fresh filter instance is created on every tap, even when the same item is tapped
            // again.
            GPUImageFilter filter = ImageFilterTools.createFilterForType(mContext,info.getFilterType());

            // With no listener set the tap only changes selection and scroll.
            if(listener != null){
                listener.onFilter(filter);
            }

        });
    }

    protected OnFilterListener listener;

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /**
     * 选择滤镜之后的监听
     */
    public interface OnFilterListener {
        void onFilter(GPUImageFilter filter);
    }

}
