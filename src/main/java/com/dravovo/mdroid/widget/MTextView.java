/*
 * Turns a TextView into text with an icon beside it. It reads icon resource ids for the four
 * sides, plus padding, size and color, from XML attributes, then applies them on the first global
 * layout. Each side's setter takes this view out of its parent, builds a LinearLayout holding an
 * icon view and this view, and puts that layout back at the same child index. The setters need the
 * view to be attached to a ViewGroup first. setIconFontColor waits for that layout pass when it
 * has not yet happened, then recolors the text children of the current parent.
 */
package com.dravovo.mdroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravovo.mdroid.R;

/**
 * 带图标的文本
 */

public class MTextView extends TextView {
    private Context mContext;

    /**
     * A value of 0 means no icon on that side; nonzero values are resource ids passed to the
     * icon's setText.
     */
    private int topId = 0;        //主体上方
    private int bottomId = 0;    //主体下方
    private int leftId = 0;        //主体左方
    private int rightId = 0;      //主体右方

    private int iconPadding = 0;//图标与主体距离
    private int iconSize = 0;//图标大小
    private int iconColor = 0;//图标颜色

    /**
     * Only setImageUrlTop assigns this field, and getRootView reads it; the setIconfont methods
     * keep their wrappers in local variables.
     */
    private LinearLayout wrapper;

    /**
     * Set at the end of the first layout callback, once any XML icons have been placed;
     * setIconFontColor uses it to decide whether to defer.
     */
    private boolean iconsApplied = false;//view绘制完成

    public MTextView(Context context) {
        super(context);
        this.mContext = context;
        initView(context, null);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MTextView);
            topId = ta.getResourceId(R.styleable.MTextView_iconfontTop, 0);
            bottomId = ta.getResourceId(R.styleable.MTextView_iconfontBottom, 0);
            leftId = ta.getResourceId(R.styleable.MTextView_iconfontLeft, 0);
            rightId = ta.getResourceId(R.styleable.MTextView_iconfontRight, 0);

            // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 12.6px becomes (int)
            // 13.1 = 13.
            iconPadding = (int) (ta.getDimension(R.styleable.MTextView_iconfontPadding, 0) + 0.5f);
            iconSize = (int) (ta.getDimension(R.styleable.MTextView_iconfontSize, 0) + 0.5f);
            iconColor = ta.getColor(R.styleable.MTextView_iconfontColor, 0);
        }
        // Wrapping needs a parent, which the view does not have during construction, so the XML
        // icons are applied on the first global layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once; moving the view into a wrapper
                // triggers another layout, which would otherwise wrap it again.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With several sides set, each later call finds the previous wrapper as its parent
                // and nests a new wrapper inside it.
                if (topId != 0) {
                    setIconfontTop(topId, iconSize, iconPadding, iconColor);
                }
                if (bottomId != 0) {
                    setIconfontBottom(bottomId, iconSize, iconPadding, iconColor);
                }
                if (leftId != 0) {
                    setIconfontLeft(leftId, iconSize, iconPadding, iconColor);
                }
                if (rightId != 0) {
                    setIconfontRight(rightId, iconSize, iconPadding, iconColor);
                }
                iconsApplied = true;
            }
        });

        invalidate();
    }

    @Override
    public View getRootView() {
        // Falls back to the normal root unless setImageUrlTop has created a wrapper.
        return wrapper != null ? wrapper : super.getRootView();
    }
    /**
     * Places an image loaded from url above the text, scaled to w by h; an empty or null url does
     * nothing.
     */
    public void setImageUrlTop(String url, int iconPadding, int w, int h) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The same layout params object is given to the icon, this view and the wrapper, so all
        // three follow this view's original sizing rules.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        ViewGroup layoutParent = (ViewGroup) this.getParent();
        // Remembering the index lets the wrapper take exactly this view's former slot among its
        // siblings.
        int index = layoutParent.indexOfChild(this);
        layoutParent.removeView(this);
        LinearLayout wrapper = new LinearLayout(mContext);
        this.wrapper = wrapper;
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setGravity(Gravity.CENTER);

        ImageView iconView = new ImageView(mContext);
        iconView.setPadding(0, 0, 0, iconPadding);
        Glide.with(mContext).load(url).override(w, h).into(iconView);

        wrapper.addView(iconView, layoutParams);
        wrapper.addView(this, layoutParams);

        // The wrapper takes the view's former place in the parent.
        layoutParent.addView(wrapper, index, layoutParams);
        // The listener goes on the original parent rather than the wrapper, so a click on that
        // parent runs this view's click handling.
        layoutParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MTextView.this.performClick();
            }
        });
    }

    /**
     * Requires the view to be attached to a ViewGroup parent; an id of 0 returns before anything
     * is detached.
     */
    public void setIconfontTop(int iconfontTop, int iconSize, int iconPadding, int iconColor) {
        if (iconfontTop == 0) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        ViewGroup layoutParent = (ViewGroup) this.getParent();
        int index = layoutParent.indexOfChild(this);
        layoutParent.removeView(this);
        LinearLayout wrapper = new LinearLayout(mContext);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setGravity(Gravity.CENTER);
        //上方图标
        IconTextView iconView = new IconTextView(mContext);
        iconView.setGravity(Gravity.CENTER);
        iconView.setText(iconfontTop);
        // A size or color of 0 leaves the icon's default text size or color unchanged.
        if (iconSize != 0) {
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        }
        if(iconColor != 0){
            iconView.setTextColor(iconColor);
        }
        // Bottom padding on the icon sets the gap between the icon and the text below it.
        iconView.setPadding(0, 0, 0, iconPadding);

        wrapper.addView(iconView, layoutParams);
        wrapper.addView(this, layoutParams);

        layoutParent.addView(wrapper, index, layoutParams);
        layoutParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MTextView.this.performClick();
            }
        });
    }

    public void setIconfontBottom(int iconfontBottom, int iconSize, int iconPadding, int iconColor) {
        if (iconfontBottom == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        ViewGroup layoutParent = (ViewGroup) this.getParent();
        int index = layoutParent.indexOfChild(this);
        layoutParent.removeView(this);
        LinearLayout warpper = new LinearLayout(mContext);
        warpper.setOrientation(LinearLayout.VERTICAL);
        warpper.setGravity(Gravity.CENTER);
        //下方图标
        IconTextView iconView = new IconTextView(mContext);
        iconView.setGravity(Gravity.CENTER);
        iconView.setText(iconfontBottom);
        if (iconSize != 0) {
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        }
        if(iconColor != 0){
            iconView.setTextColor(iconColor);
        }
        iconView.setPadding(0, iconPadding, 0, 0);

        // This view is added before the icon, so in the vertical layout the icon appears below the
        // text.
        warpper.addView(this, layoutParams);
        warpper.addView(iconView, layoutParams);

        layoutParent.addView(warpper, index, layoutParams);
        layoutParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MTextView.this.performClick();
            }
        });
    }

    public void setIconfontLeft(int iconfontLeft, int iconSize, int iconPadding, int iconColor) {
        if (iconfontLeft == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        ViewGroup layoutParent = (ViewGroup) this.getParent();
        int index = layoutParent.indexOfChild(this);
        layoutParent.removeView(this);
        LinearLayout warpper = new LinearLayout(mContext);
        // Horizontal orientation puts the icon to the left, because it is added before this view.
        warpper.setOrientation(LinearLayout.HORIZONTAL);
        warpper.setGravity(Gravity.CENTER);
        //左方图标
        IconTextView iconView = new IconTextView(mContext);
        iconView.setGravity(Gravity.CENTER);
        iconView.setText(iconfontLeft);
        if (iconSize != 0) {
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        }
        if(iconColor != 0){
            iconView.setTextColor(iconColor);
        }
        iconView.setPadding(0, 0, iconPadding, 0);

        warpper.addView(iconView, layoutParams);
        warpper.addView(this, layoutParams);

        layoutParent.addView(warpper, index, layoutParams);
        layoutParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MTextView.this.performClick();
            }
        });
    }

    public void setIconfontRight(int iconfontRight, int iconSize, int iconPadding, int iconColor) {
        if (iconfontRight == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        ViewGroup layoutParent = (ViewGroup) this.getParent();
        int index = layoutParent.indexOfChild(this);
        layoutParent.removeView(this);
        LinearLayout warpper = new LinearLayout(mContext);
        warpper.setOrientation(LinearLayout.HORIZONTAL);
        warpper.setGravity(Gravity.CENTER);
        //右方图标
        IconTextView iconView = new IconTextView(mContext);
        iconView.setGravity(Gravity.CENTER);
        iconView.setText(iconfontRight);
        if (iconSize != 0) {
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        }
        if(iconColor != 0){
            iconView.setTextColor(iconColor);
        }
        // The icon sits to the right of the text, so its left padding forms the gap.
        iconView.setPadding(iconPadding, 0, 0, 0);

        warpper.addView(this, layoutParams);
        warpper.addView(iconView, layoutParams);

        layoutParent.addView(warpper, index, layoutParams);
        layoutParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MTextView.this.performClick();
            }
        });
    }

    public void setIconFontColor(int color) {
        // Before the first layout the icons do not exist yet, so the recolor waits for a layout
        // pass; afterwards it runs at once.
        if (!iconsApplied) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    applyIconFontColor(color);
                }
            });
        } else {
            applyIconFontColor(color);
        }

    }

    private void applyIconFontColor(int color) {
        // Recolors every TextView child of the direct parent, including this view, so the text and
        // the icon share the color; only the innermost wrapper is searched.
        ViewGroup viewGroup = (ViewGroup) this.getParent();
        int childCount = viewGroup.getChildCount();
        View view = null;
        for (int i = 0; i < childCount; i++) {
            view = viewGroup.getChildAt(i);
            if (view instanceof IconTextView) {
                ((IconTextView) view).setTextColor(color);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
        // postInvalidate asks for a redraw once the colors have changed.
        this.postInvalidate();
    }

}
