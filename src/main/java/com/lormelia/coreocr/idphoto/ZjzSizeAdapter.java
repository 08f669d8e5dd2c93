/*
 * Binds each PhotoSize to a list row showing its name and a description built from its pixel size,
 * print size and optional memo. Tapping a row opens ZjzDetailActivity with the item passed as
 * "info".
 */
package com.lormelia.coreocr.idphoto;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.tools.Tools;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

/**
 * 证件照尺寸
 */
public class ZjzSizeAdapter extends BaseQuickAdapter<PhotoSize, BaseViewHolder> {

    public ZjzSizeAdapter() {
        super(R.layout.list_item_zjz);
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoSize item) {
        // Hides the icon and shows the button on every row.
        holder.setGone(R.id.tv_icon,true);
        holder.setGone(R.id.btn,false);
        holder.setText(R.id.tv_name,item.name);
        // For example, a ppiSize of 295x413 and a printSize of 25x35 give "295x413px 25x35mm ",
        // and a non-null memo is appended after the trailing space.
        String desc=item.ppiSize+"px "+item.printSize+"mm ";
        if (item.memo!=null)desc+=item.memo;
        holder.setText(R.id.tv_desc,desc);
        // The listener is reattached on every bind, so a recycled row always opens the item it
        // currently shows.
        holder.getConvertView().setOnClickListener(view -> {
            Bundle bundle=new Bundle();
            bundle.putSerializable("info",item);
            Tools.openActivity(mContext,ZjzDetailActivity.class,bundle);
        });
    }
}
