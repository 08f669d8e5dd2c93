/*
 * Shows a bottom dialog that lists `MenuParamInfo` items in one of two modes. In multi mode,
 * tapping a row flips its checked flag and redraws the list, and OK sends every checked item to
 * `listener`. In single mode, OK and cancel are hidden, the text is centred, and tapping a row
 * sends that one item and closes the dialog. The checked state is kept on the items themselves,
 * and the row gravity is read from the dialog each time a row is bound.
 */
package com.dravovo.mdroid.widget.popupmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.model.MenuParamInfo;
import com.dravovo.mdroid.tools.ViewHolder;
import com.dravovo.mdroid.widget.BaseBottomAnimDialog;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuSelect extends BaseBottomAnimDialog {
    private Context mContext;
    /**
     * Public and handed to the adapter in `initView`, so its items' checked flags are the ones the
     * rows toggle.
     */
    public List<MenuParamInfo> itemList;
    private ItemAdapter adapter;
    private ListView mListView;

    private boolean isMutilMode = false;
    private TextView tv_title, tv_cancel, tv_ok;
    private String mTitle = "选择";
    /**
     * Read by the adapter each time a row is bound, so a change appears only when rows are drawn
     * again.
     */
    private int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    public PopupMenuSelect(View anchorView, String title, List<MenuParamInfo> itemList, boolean isMutilMode) {
        super(anchorView, false);
        init(anchorView, title, itemList, isMutilMode);
    }

    public PopupMenuSelect(View anchorView, String title, List<MenuParamInfo> itemList, boolean isMutilMode, boolean animator) {
        super(anchorView, false, animator);
        init(anchorView, title, itemList, isMutilMode);
    }

    private void init(View anchorView, String title, List<MenuParamInfo> itemList, boolean isMutilMode) {
        mContext = anchorView.getContext();
        this.itemList = itemList;
        mTitle = title;
        this.isMutilMode = isMutilMode;
    }

    public void setGravity(int mGravity) {
        this.mGravity = mGravity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mdroid_popup_menu_select;
    }

    @Override
    public void initView(View contentView) {
        tv_title = contentView.findViewById(R.id.spinner_title);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_ok = contentView.findViewById(R.id.tv_ok);
        mListView = contentView.findViewById(R.id.xListView);
        tv_title.setText(mTitle);

        adapter = new ItemAdapter(mContext, isMutilMode);
        adapter.setList(itemList);
        mListView.setAdapter(adapter);

        if (!isMutilMode) {
            // In single mode this overrides any gravity the caller set with `setGravity`, so rows
            // are always centred there.
            setGravity(Gravity.CENTER);
            tv_cancel.setVisibility(View.GONE);
            tv_ok.setVisibility(View.GONE);
        }
        initEvent();
    }

    private void initEvent() {
        tv_cancel.setOnClickListener(v -> dismiss());

        // In multi mode the listener gets a `List<MenuParamInfo>` of the checked items, which may
        // be empty. Otherwise it gets a single `MenuParamInfo`, or null when the list is empty.
        tv_ok.setOnClickListener(v -> {
            if (listener != null) {
                if (isMutilMode) {
                    listener.onPopupWindowItemClick(adapter.getMutilSelected());
                } else {
                    listener.onPopupWindowItemClick(adapter.getSelected());
                }
            }
            dismiss();
        });
    }

    class ItemAdapter extends CommonListAdapter<MenuParamInfo> {
        private int curIndex = 0;
        private boolean isMutilMode = false;

        public ItemAdapter(Context mContext, boolean isMutilMode) {
            super(mContext);
            this.mContext = mContext;
            this.isMutilMode = isMutilMode;
            mLayoutId = R.layout.mdroid_popup_menu_select_item;
        }

        /**
         * Returns null for a null or empty list rather than failing on the lookup.
         */
        public MenuParamInfo getSelected() {
            if (mList != null && mList.size() > 0) {
                return mList.get(curIndex);
            } else {
                return null;
            }
        }

        /**
         * Collects the checked items in list order. Because the result is always a new list, it is
         * empty rather than null when nothing is checked or there is no list.
         */
        public List<MenuParamInfo> getMutilSelected() {
            List<MenuParamInfo> selectedList = new ArrayList<>();
            if (mList != null && mList.size() > 0) {
                for (MenuParamInfo item : mList) {
                    if (item.isChecked()) selectedList.add(item);
                }
            }
            return selectedList;
        }

        @Override
        public void getCommonView(ViewHolder viewHolder, MenuParamInfo item, int position) {
            TextView textView = viewHolder.getView(R.id.item_name);

            viewHolder.setText(R.id.item_name, item.getName());
            // The check icon shows the item's own checked flag, so a toggled row shows the change
            // after the adapter redraws.
            viewHolder.setVisible(R.id.item_icon, item.isChecked());

            textView.setGravity(PopupMenuSelect.this.mGravity);

            viewHolder.setOnClickListener(R.id.layout_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's position is fixed when the view is bound. In multi mode only the
                    // flag is flipped, and `notifyDataSetChanged` then redraws the icon. In single
                    // mode the tapped item goes straight to the listener and the dialog closes
                    // without waiting for OK.
                    boolean oldChecked = mList.get(position).isChecked();
                    if (isMutilMode) {
                        mList.get(position).setChecked(!oldChecked);
                    } else {
                        if (PopupMenuSelect.this.listener != null) {
                            PopupMenuSelect.this.listener.onPopupWindowItemClick(item);
                        }
                        PopupMenuSelect.this.dismiss();
                    }
                    ItemAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
