/*
 * Draws a centered horizontal row of five star images, where the first N show the selected
 * drawable and the rest show the normal one. init reads the level, drawables, spacing and click
 * mode from XML attributes and builds the fixed ImageView list once. setLevel then repaints those
 * same views and adds them back to the layout. setDrawable and star clicks both go through
 * setLevel. Clicks change the level only while click mode is on, and the optional item listener is
 * told afterwards.
 */
package com.dravovo.mdroid.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of maxLevel star ImageViews; the first mLevel show selectedDrawable and the rest
 * normalDrawable. Clicks change the level only when click mode is enabled.
 */
public class StarLevelView extends LinearLayout {

    private Context mContext;
    /**
     * 是否允许点击
     */
    private boolean mEnabledClick = false;
    /**
     * 当前级别
     */
    public int mLevel = 0;
    /**
     * 最大级别
     */
    private int maxLevel = 5;
    /**
     * 图片间距
     */
    private int padding = 5;
    /**
     * normalDrawable 未选中
     * selectedDrawable 选中
     */
    private Drawable normalDrawable, selectedDrawable;
    /**
     * Built once in init with maxLevel entries. setLevel indexes it up to maxLevel, so it must be
     * filled before any setLevel call.
     */
    private List<ImageView> ivList;

    public StarLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StarLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarLevelView);
        mLevel = typedArray.getInt(R.styleable.StarLevelView_star_level, 0);
        normalDrawable = typedArray.getDrawable(R.styleable.StarLevelView_star_normal);
        selectedDrawable = typedArray.getDrawable(R.styleable.StarLevelView_star_hight);
        // The attribute is read as a plain integer and passed through ScreenUtils.dp2px. The
        // result becomes each star's left padding, so the first star is inset too.
        padding = typedArray.getInt(R.styleable.StarLevelView_star_padding, 0);
        padding = ScreenUtils.dp2px(context, padding);
        if (normalDrawable == null) {
            normalDrawable = mContext.getResources().getDrawable(R.drawable.ic_m_star2);
        }
        if (selectedDrawable == null) {
            selectedDrawable = mContext.getResources().getDrawable(R.drawable.ic_m_star1);
        }
        mEnabledClick = typedArray.getBoolean(R.styleable.StarLevelView_star_clickEnabled, false);

        setOrientation(LinearLayout.HORIZONTAL);
        setHorizontalGravity(Gravity.CENTER);
        setGravity(Gravity.CENTER);

        ivList = new ArrayList<>();
        for (int i = 0; i < maxLevel; i++) {
            ImageView imageView = new ImageView(mContext);
            // The tag is the 1-based level that a click on this star selects. Tapping the third
            // star (index 2) gives tag 3, so setLevel(3) lights indices 0 to 2.
            imageView.setTag((i + 1));
            imageView.setOnClickListener(new StarClickListener());
            ivList.add(imageView);
        }
        // Must come after ivList is filled, since setLevel reads it.
        setLevel(mLevel);
    }

    public void setDrawable(int normalDrawableId, int selectedDrawableId, int level) {

        normalDrawable = mContext.getResources().getDrawable(normalDrawableId);
        selectedDrawable = mContext.getResources().getDrawable(selectedDrawableId);
        setLevel(level);
    }

    public void setEnabledClick(boolean mEnabledClick) {
        this.mEnabledClick = mEnabledClick;
    }

    /**
     * A level of 0 or below shows all normal stars, and a level above maxLevel shows all selected
     * ones. mLevel keeps the raw value either way.
     */
    public void setLevel(int level) {
        this.mLevel = level;
        // The same ImageViews are re-added each time, and a view that still has a parent cannot be
        // added again, so they are detached first.
        this.removeAllViews();
        for (int i = 0; i < maxLevel; i++) {
            ImageView imageView = ivList.get(i);
            if (i < level) {
                imageView.setImageDrawable(selectedDrawable);
            } else {
                imageView.setImageDrawable(normalDrawable);
            }
            imageView.setPadding(padding, 0, 0, 0);
            addView(imageView);
        }
    }

    private View.OnClickListener onItemClickListener;

    public void setOnItemClick(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    class StarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mEnabledClick) {
                // The tag is the Integer set in init, so the cast unboxes it. The level is updated
                // before the outer listener runs, so that listener sees the new state.
                setLevel((int) v.getTag());
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v);
                }
            }
        }
    }
}
