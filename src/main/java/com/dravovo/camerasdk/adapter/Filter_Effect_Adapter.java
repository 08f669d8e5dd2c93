/*
 * Shows each Filter_Effect_Info as a row of the filter-item layout with its name. Exactly one row
 * is marked selected, and setSelectItem moves that mark.
 */
package com.dravovo.camerasdk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dravovo.camerasdk.R;
import com.dravovo.camerasdk.model.Filter_Effect_Info;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.ViewHolder;

import java.util.List;

/**
 * The filter strip's items: each filter's name, the chosen one marked.
 */
public class Filter_Effect_Adapter extends CommonListAdapter<Filter_Effect_Info> {

    /**
     * Index of the marked row, starting at the first one. A value past the end of the list matches
     * no row, so nothing is marked.
     */
    private int selectItem = 0;

    public Filter_Effect_Adapter(Context context, List<Filter_Effect_Info> list) {
        super(context);
        mLayoutId = R.layout.camerasdk_filter_item;
        mList = list;
    }

    public void setSelectItem(int position) {
        selectItem = position;
        // Rebinding every row clears the old mark as well as setting the new one.
        notifyDataSetChanged();
    }

    @Override
    public void getCommonView(ViewHolder holder, Filter_Effect_Info item, int position) {
        TextView name = holder.getView(R.id.filter_name);
        name.setText(item.getName());
        name.setSelected(position == selectItem);
    }
}
