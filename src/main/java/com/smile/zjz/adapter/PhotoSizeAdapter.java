package com.smile.zjz.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.smile.zjz.R;
import com.smile.zjz.popup.PopupMenuPhotoSizeDetail;

/**
 * 证件照尺寸: the row of coreocr's ZjzSizeAdapter, for a list hosted by a screen or a fragment; a tap
 * opens the size's detail from that host.
 */
public class PhotoSizeAdapter extends BaseQuickAdapter<PhotoSize, BaseViewHolder> {
    private Activity mAty = null;
    private Fragment mFragment = null;

    public PhotoSizeAdapter(Activity aty) {
        super(R.layout.list_item_zjz);
        mAty = aty;
    }

    public PhotoSizeAdapter(Fragment fg) {
        super(R.layout.list_item_zjz);
        mFragment = fg;
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoSize item) {
        holder.setGone(R.id.tv_icon, true);
        holder.setGone(R.id.btn, false);
        holder.setText(R.id.tv_name, item.name);
        // For example "295x413px 25x35mm " with the memo appended when it is non-null.
        String desc = item.ppiSize + "px " + item.printSize + "mm ";
        if (item.memo != null) desc += item.memo;
        holder.setText(R.id.tv_desc, desc);
        holder.getConvertView().setOnClickListener(v -> (mAty != null
                ? new PopupMenuPhotoSizeDetail(mAty, v, item) : new PopupMenuPhotoSizeDetail(mFragment, v, item)).show());
    }
}
