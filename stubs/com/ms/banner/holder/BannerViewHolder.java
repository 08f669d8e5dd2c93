// Stand-in for com.ms.banner (the Banner carousel library): the holder a banner asks for each page,
// making the page's view once and binding the page's data to it. Only the members the app calls.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
