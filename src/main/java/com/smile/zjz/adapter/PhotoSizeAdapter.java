package com.smile.zjz.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lormelia.coreocr.idphoto.ZjzSizeAdapter;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.smile.zjz.popup.PopupMenuPhotoSizeDetail;

/**
 * 证件照尺寸: coreocr's ZjzSizeAdapter row, for a list hosted by a screen or a fragment; a tap opens
 * the size's detail from that host.
 */
public class PhotoSizeAdapter extends ZjzSizeAdapter {
    /**
     * Exactly one of the two hosts is set, by whichever constructor ran.
     */
    private Activity mAty = null;
    private Fragment mFragment = null;

    public PhotoSizeAdapter(Activity aty) {
        mAty = aty;
    }

    public PhotoSizeAdapter(Fragment fg) {
        mFragment = fg;
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoSize item) {
        super.convert(holder, item);
        // The detail opens from the screen when one was given, otherwise from the fragment.
        holder.getConvertView().setOnClickListener(v -> (mAty != null
                ? new PopupMenuPhotoSizeDetail(mAty, v, item) : new PopupMenuPhotoSizeDetail(mFragment, v, item)).show());
    }
}
