/*
 * Banner item holder that inflates a view with a plain ImageView and an AdNativeImage and binds
 * AdvertCustomData into it. createView must run before onBind because it sets the image fields
 * that onBind uses. onBind loads the image and chooses which of the two views to show by position.
 */
package com.smile.zjz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;
import com.dravovo.mdroid.views.advert.AdNativeImage;
import com.smile.zjz.R;
import com.smile.zjz.model.AdvertCustomData;

public class AdvertViewHolder implements BannerViewHolder<AdvertCustomData> {
    private ImageView image1;
    private AdNativeImage mAdImageView;
    private LinearLayout ll;
    private TextView mPosition;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.advert_banner_item, null);
        image1 = view.findViewById(R.id.image1);
        mAdImageView = view.findViewById(R.id.mAdImageView);
        return view;
    }

    @Override
    public void onBind(Context context, int position, AdvertCustomData data) {
        // 数据绑定
        if (data.resId > 0) {
            // A positive resId takes priority over url. With neither, image1 is not reloaded and
            // keeps whatever it showed before.
            Glide.with(context)
                    .load(data.resId)
                    .into(image1);
        } else if (data.url != null && !data.url.equals("")) {
            Glide.with(context)
                    .load(data.url)
                    .into(image1);
        }

        // Positions 0 and 1 show image1 and later positions show mAdImageView, whatever the data
        // holds; image1 is loaded even when hidden.
        if(position<2){
            image1.setVisibility(View.VISIBLE);
            mAdImageView.setVisibility(View.GONE);
        }else{
            image1.setVisibility(View.GONE);
            mAdImageView.setVisibility(View.VISIBLE);
        }

        image1.setOnClickListener(v -> {
        });
    }
}
