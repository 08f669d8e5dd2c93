/*
 * Binds ImageInfo items to wallpaper card rows. Each bind hides the row's ad container, fixes the
 * thumbnail at 180 dp high, and loads the middle-size thumbnail with Glide over a random colour
 * placeholder. It then sets a click handler that reads WallPaperConstants.ImageClickEvent at click
 * time, so changing that flag changes the behaviour of rows that are already bound.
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

import org.greenrobot.eventbus.EventBus;

public class ImageAdapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {

    public ImageAdapter() {
        super(R.layout.common_wallpaper_card_list_item_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageInfo item) {
        // The shared layout has an ad slot that this adapter never fills, so it is hidden on every
        // bind.
        ViewGroup container = helper.getView(R.id.express_ad_container);
        container.setVisibility(View.GONE);

        ImageView imageView = helper.getView(R.id.iv_thumb);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The height is set on every bind because a recycled row may carry layout params from an
        // earlier item.
        layoutParams.height = ScreenUtils.dp2px(mContext, 180);
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(View.VISIBLE);

        String imagePath = item.getThumbMiddle();
        int bg = WallPaperConstants.bgRandom();
        Glide.with(mContext).load(imagePath)
                .placeholder(bg)
                .into(imageView);

        // In normal mode this opens the detail screen for this single item. In click-event mode it
        // posts the image url on the default EventBus instead.
        helper.getConvertView().setOnClickListener(v -> {
            if (!WallPaperConstants.ImageClickEvent) {
                WallPaperUtils.openDetail(mContext, item);
            } else {
                EventBus.getDefault().post(new WallpaperEvent.ImageClickEvent(item.getUrl(mContext)));
            }
        });
    }
}
