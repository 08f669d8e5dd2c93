/*
 * Bottom dialog that lists camera filters in a horizontal RecyclerView and reports the tapped
 * filter. initView sets the layout manager, then initData builds the adapter from
 * FilterCamConstants, then initEvent wires the close button and selection. initEvent must run
 * after initData because it uses the adapter that initData creates.
 */
package com.lormelia.coreocr.popup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.mdroid.widget.BaseBottomAnimDialog;
import com.lormelia.coreocr.R;
import com.lormelia.glcamera.FilterCamConstants;
import com.lormelia.glcamera.adapter.FilterAdapter;
import com.lormelia.glcamera.model.FilterInfo;
import com.lormelia.glcamera.utils.FilterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜popup
 */
public class PopupMenuFilter extends BaseBottomAnimDialog {
    private Context mContext;
    private RecyclerView rv;
    private List<FilterFactory.FilterType> filters = new ArrayList<>();
    private List<FilterInfo> infos = new ArrayList<>();

    public PopupMenuFilter(View parentView) {
        super(parentView,true);
        mContext = parentView.getContext();
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_filter;
    }

    @Override
    public void initView(View view) {
        rv = (RecyclerView)findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        initData();
        initEvent();
    }

    private void initData() {
        filters = FilterCamConstants.getFilters();
        infos = FilterCamConstants.getFiltersInfo();
        adapter = new FilterAdapter(mContext,infos);
        rv.setAdapter(adapter);
    }

    private void initEvent() {
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        // The adapter is built over infos but the position indexes filters, so the two lists from
        // FilterCamConstants must match in length and order; with no listener the tap is ignored.
        adapter.setFilterSeletedListener(position -> {
            if(listener != null)
                listener.onPopupWindowItemClick(filters.get(position));
        });
    }

    FilterAdapter adapter;

}
