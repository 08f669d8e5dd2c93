/*
 * A CommonListAdapter that shows each PhotoSize as its name plus its pixel and print sizes, and
 * opens PopupMenuPhotoSizeDetail from the hosting fragment when a cell is tapped.
 */
package com.smile.zjz.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.ViewHolder;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.smile.zjz.R;
import com.smile.zjz.popup.PopupMenuPhotoSizeDetail;

/**
 * 常用尺寸: the home tab's grid of common sizes; a tap opens the size's detail.
 */
public class PhotoSizeHomeAdapter extends CommonListAdapter<PhotoSize> {
    private final Fragment mFragment;

    /**
     * The fragment is the host given to every detail popup, while the context goes to the list
     * base.
     */
    public PhotoSizeHomeAdapter(Fragment fg, Context context) {
        super(context);
        mFragment = fg;
        mLayoutId = R.layout.list_item_zjz_home;
    }

    @Override
    public void getCommonView(ViewHolder holder, PhotoSize item, int position) {
        holder.setText(R.id.tv_name, item.name);
        holder.setText(R.id.tv_desc, item.ppiSize + "px " + item.printSize + "mm");
        holder.getConvertView().setOnClickListener(v -> new PopupMenuPhotoSizeDetail(mFragment, v, item).show());
    }
}
