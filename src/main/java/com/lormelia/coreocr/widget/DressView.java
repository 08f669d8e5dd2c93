/*
 * A FrameLayout with one grid of dress cells, built from a fixed array of drawable ids in which
 * entry 0 is the "none" cell. Each tap reports its position to the listener, along with either
 * null or a Bitmap decoded from the dress drawable. The view itself keeps no record of which dress
 * was chosen.
 */
package com.lormelia.coreocr.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.dravovo.mdroid.adapter.CommonListAdapter;
import com.dravovo.mdroid.tools.ViewHolder;
import com.lormelia.coreocr.R;

import java.util.Arrays;

/**
 * Dress choices in a grid: the first cell takes the dress off, the others put one on. A click
 * reports the dress picture (Bitmap), or null for none.
 */
public class DressView extends FrameLayout {
    private Context mContext;

    /** Dress pictures; 0 is "none". */
    private static final Integer[] DRESSES = {0, R.drawable.dress_1, R.drawable.dress_2, R.drawable.dress_3};

    public DressView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public DressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        addView(View.inflate(mContext, R.layout.widget_dress, null));
        GridView gridView = findViewById(R.id.mGridView);
        DressAdapter adapter = new DressAdapter(mContext);
        // Arrays.asList gives a fixed-size list view of the array.
        adapter.setList(Arrays.asList(DRESSES));
        gridView.setAdapter(adapter);
    }

    class DressAdapter extends CommonListAdapter<Integer> {

        public DressAdapter(Context context) {
            super(context);
            mLayoutId = R.layout.list_item_dress;
        }

        @Override
        public void getCommonView(ViewHolder holder, Integer resId, int position) {
            ImageView icon = holder.getView(R.id.iv_icon);
            // The image is cleared rather than left alone, so a reused cell cannot keep showing an
            // earlier dress.
            if (resId == 0) {
                icon.setImageDrawable(null);
            } else {
                icon.setImageResource(resId);
            }
            holder.setText(R.id.tv_name, resId == 0 ? "无" : "");
            holder.getConvertView().setOnClickListener(view -> {
                if (listener != null) {
                    // Each tap decodes a new Bitmap from the resource, and nothing is decoded when
                    // no listener is set.
                    listener.onViewItemClick(position,
                            resId == 0 ? null : BitmapFactory.decodeResource(getResources(), resId));
                }
            });
        }
    }

    private OnViewClickListener listener;

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnViewClickListener {
        /** obj is the chosen dress picture (Bitmap), or null to take the dress off. */
        void onViewItemClick(int position, Object obj);
    }
}
