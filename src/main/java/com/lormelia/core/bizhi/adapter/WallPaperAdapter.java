/*
 * Binds SectionImageInfo rows, each unwrapped to the ImageInfo in its field t, using the same card
 * layout as the plain image adapter. A click either posts the image url on the EventBus, when
 * WallPaperConstants.ImageClickEvent is set, or opens the detail screen with up to five
 * consecutive images starting at the clicked one.
 */
package com.lormelia.core.bizhi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.tools.ScreenUtils;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.WallPaperConstants;
import com.lormelia.core.bizhi.WallPaperUtils;
import com.lormelia.core.bizhi.event.WallpaperEvent;
import com.lormelia.core.bizhi.info.ImageInfo;
import com.lormelia.core.bizhi.info.SectionImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WallPaperAdapter extends BaseQuickAdapter<SectionImageInfo, BaseViewHolder> {
    /**
     * Set when a header view sits before the data. The click handler then moves the layout
     * position back by one to turn it into a data index.
     */
    public boolean hasHead = false;

    public WallPaperAdapter() {
        super(R.layout.common_wallpaper_card_list_item_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionImageInfo sectionImageInfo) {
        ImageInfo imageInfo = sectionImageInfo.t;
        ViewGroup container = helper.getView(R.id.express_ad_container);
        container.setVisibility(View.GONE);
        // The recycled ad container is both hidden and emptied, so no views from an earlier row
        // stay inside it.
        container.removeAllViews();

        ImageView imageView = helper.getView(R.id.iv_thumb);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = ScreenUtils.dp2px(mContext, 180);
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(View.VISIBLE);

        String imagePath = imageInfo.getThumbMiddle();
        int bg = WallPaperConstants.bgRandom();
        Glide.with(mContext).load(imagePath)
                .placeholder(bg)
                .into(imageView);

        helper.getConvertView().setOnClickListener(v -> {
            if (!WallPaperConstants.ImageClickEvent) {
                List<ImageInfo> list = new ArrayList<>();
                int position = helper.getLayoutPosition();
                if (hasHead) {
                    position--;
                }
                int count = getItemCount();//检测数量可能超限
                // Caps the window at five items. For example, position 3 with 20 items copies
                // indices 3 to 7, while position 18 with 20 items copies only 18 and 19.
                int dstPosition = position + 5;
                if (dstPosition < count) {
                    count = dstPosition;
                }
                for (int i = position; i < count; i++) {
                    // An index with no data item throws here and is skipped, so the list can hold
                    // fewer images than the window allows.
                    try {
                        SectionImageInfo temp = getItem(i);
                        list.add(temp.t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If nothing was collected, openDetail returns early and no screen opens.
                WallPaperUtils.openDetail(mContext, list);
            } else {
                EventBus.getDefault().post(new WallpaperEvent.ImageClickEvent(imageInfo.getUrl(mContext)));
            }
        });
    }
}
