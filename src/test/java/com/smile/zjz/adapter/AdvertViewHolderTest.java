/*
 * Checks in a Robolectric activity that the advert page holder switches its two image views by
 * page position. At position 0 the bound picture's image1 is shown and mAdImageView is hidden.
 * Rebinding the same holder at position 2 reverses both.
 */
package com.smile.zjz.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;
import com.smile.zjz.model.AdvertCustomData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertViewHolderTest {

    @Test
    public void firstPagesShowTheirPictureAndLaterOnesTheAd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertViewHolder holder = new AdvertViewHolder();
        View page = holder.createView(host);
        host.setContentView(page);
        AdvertCustomData data = new AdvertCustomData();
        data.resId = R.drawable.banner1;
        holder.onBind(host, 0, data);
        TestPhotos.idle();
        ImageView image = page.findViewById(R.id.image1);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mAdImageView).getVisibility());

        // The same page view and data are bound again, so only the position changes. The image
        // reference looked up after the first bind still points into the page that createView
        // built once.
        holder.onBind(host, 2, data);
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mAdImageView).getVisibility());
    }
}
