/*
 * Shows a bottom dialog with a plain list of `MenuParamInfo` rows. Tapping a row passes that row's
 * item to `listener` and closes the dialog, so there are no OK or cancel buttons. The list passed
 * to the constructor is handed to the adapter when `initView` runs.
 */
package com.dravovo.mdroid.widget.popupmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.model.MenuParamInfo;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.widget.BaseBottomAnimDialog;

import java.util.List;

import org.xutils.x;

public class PopupMenuList extends BaseBottomAnimDialog {
    private ListView xListView;
    private List<MenuParamInfo> itemList;
    private ItemAdapter adapter;
    private Context mContext;

    public PopupMenuList(View anchorView, List<MenuParamInfo> itemList) {
        super(anchorView, false);
        mContext = anchorView.getContext();
        this.itemList = itemList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mdroid_popup_menu_list;
    }

    @Override
    public void initView(View contentView) {
        // xUtils injection runs first, and the list view is then looked up directly by id, so the
        // lookup does not depend on injection.
        x.view().inject(this, contentView);

        xListView = contentView.findViewById(R.id.xListView);
        adapter = new ItemAdapter(mContext);
        adapter.setList(itemList);
        xListView.setAdapter(adapter);

        initEvent();
    }

    private void initEvent() {
        // The item is taken from the adapter by position, so the listener receives the
        // `MenuParamInfo` object itself rather than an index. The dialog closes even when no
        // listener is set.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onPopupWindowItemClick(adapter.getItem(position));
                }
                dismiss();
            }
        });
    }

    /**
     * Binds each row's name and text colour from its `MenuParamInfo`, using the row layout set in
     * the constructor.
     */
    class ItemAdapter extends CommonListAdapter<MenuParamInfo> {

        public ItemAdapter(Context context) {
            super(context);
            this.mContext = context;
            mLayoutId = R.layout.mdroid_popup_menu_list_item;
        }

        @Override
        public void getCommonView(ViewHolder viewHolder, MenuParamInfo item, int position) {
            TextView textView_name = viewHolder.getView(R.id.item_name);
            textView_name.setText(item.getName());
            // A colour of 0 counts as unset and falls back to dark grey #333333, so fully
            // transparent black cannot be chosen this way.
            if (item.getColor() != 0) {
                textView_name.setTextColor(item.getColor());
            } else {
                textView_name.setTextColor(Color.parseColor("#333333"));
            }
        }
    }
}
