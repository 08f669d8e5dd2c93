/*
 * Shows every ID-photo category from Constants.PhotoTypeList as a three-column grid and opens a
 * category's size list when its tile is tapped. initView wires the action bar and builds the
 * adapter, then feeds it a list copy of the constant array. Each bound tile sends its own
 * PhotoSizeTypeInfo to PhotoTypeListActivity under the "info" key, which that activity reads back.
 */
package com.smile.zjz.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.tools.Tools;
import com.smile.zjz.Constants;
import com.smile.zjz.R;
import com.lormelia.coreocr.idphoto.model.PhotoSizeTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class PhotoTypeActivity extends BaseActivity {

    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    private ItemAdapter adapter;

    @Override
    protected void initView() {
        setActionBarTitle("全部证件场景");
        showLeftIcon();
        showRightButton(R.drawable.navi_search_icon,view -> {
            Tools.openActivity(mContext,PhotoSearchActivity.class);

        });

        adapter = new ItemAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);

        // The constant array is copied into an ArrayList because setNewData takes a List, not an
        // array.
        PhotoSizeTypeInfo[] list = Constants.PhotoTypeList;
        List<PhotoSizeTypeInfo> datas = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            datas.add(list[i]);
        }
        adapter.setNewData(datas);
    }

    class ItemAdapter extends BaseQuickAdapter<PhotoSizeTypeInfo, BaseViewHolder> {

        public ItemAdapter() {
            super(R.layout.list_item_photosize_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, PhotoSizeTypeInfo item) {
            helper.setText(R.id.tv_name, item.name);
            helper.setImageResource(R.id.iv_icon,item.icon);

            // The listener is set again on every bind, so a recycled tile always opens the item it
            // currently shows, passed as a Serializable under "info".
            helper.getConvertView().setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", item);
                Tools.openActivity(mContext, PhotoTypeListActivity.class, bundle);
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_type;
    }
}
