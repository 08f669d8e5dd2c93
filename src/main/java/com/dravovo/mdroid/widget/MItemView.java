/*
 * Builds a list-row widget: a vertical LinearLayout that stacks a top divider view, a horizontal
 * row with a title on the left and a subtitle on the right, and a bottom divider. Each constructor
 * first reads the XML attributes into fields (getAttrs), then creates the children (addView) and
 * applies those fields to them (initView). This order is required because addView sizes the
 * dividers from the fields, and initView uses the child views that addView creates. Every public
 * setter updates both the field and the child view, so the getters return the last value set. An
 * icon attribute may be a drawable, or a string that getDrawable draws with an icon font into a
 * bitmap.
 */
package com.dravovo.mdroid.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovo.mdroid.R;

/**
 * Only the two constructors that take an AttributeSet exist, so code that creates this widget must
 * supply one.
 */
public class MItemView extends LinearLayout {
    private static final String TAG = "MItemView";

    private View aboveLine;
    private int aboveLineColor;
    /**
     * Holds the raw int from XML and passes it unchanged to View.setVisibility, so the attribute
     * values must equal View.VISIBLE, INVISIBLE or GONE.
     */
    private int aboveLineVSisibility;
    private int aboveLineHeight;
    /**
     * Holds a pixel width, or the MATCH_PARENT constant (-1) when the attribute is unset; it is
     * used directly as the layout-params width of the top line.
     */
    private int aboveLineWidth;
    /**
     * Zero means unset: addView then uses the menu_btn_style drawable instead, so a fully
     * transparent color cannot be chosen through this attribute.
     */
    private int backgroundColor;

    private View belowLine;
    private int belowLineColor;
    private int belowLineVSisibility;
    private int belowLineHeight;
    private int belowLineWidth;

    /**
     * These paddings go on the inner horizontal row, not on this view itself.
     */
    private int paddingLeftRight;
    private int paddingTopBottom;

    private TextView tv_title;
    /**
     * Text sizes are stored in pixels and applied with COMPLEX_UNIT_PX, so they are never scaled a
     * second time.
     */
    private int titleTextSize;
    private Drawable titleDrawableLeft;
    private int titleDrawablePadding;
    private int titleTextColor;
    private String titleText;

    private TextView tv_sub_title;
    private int subTitleTextSize;
    private Drawable subTitleDrawableRight;
    private int subTitleDrawablePadding;
    private int subTitleTextColor;
    private String subTitleText;


    public MItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getAttrs has to fill the fields before initView reads them.
        getAttrs(context,attrs);
        initView(context);
    }

    public MItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context,attrs);
        initView(context);
    }

    /**
     * 获取属性
     */
    private void getAttrs(Context context,AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MItemView);

        // Defaults to a 1 px line when no height is given.
        aboveLineHeight = typedArray.getDimensionPixelSize(R.styleable.MItemView_topLineHeight, 1);
        aboveLineWidth = typedArray.getDimensionPixelSize(R.styleable.MItemView_topLineWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        aboveLineColor = typedArray.getColor(R.styleable.MItemView_topLineColor, 0xffe9e9e9);
        aboveLineVSisibility = typedArray.getInt(R.styleable.MItemView_topLineVSisibility, View.VISIBLE);

        backgroundColor = typedArray.getColor(R.styleable.MItemView_backgroundColor,0);

        belowLineHeight = typedArray.getDimensionPixelSize(R.styleable.MItemView_bottomLineHeight, 1);
        belowLineWidth = typedArray.getDimensionPixelSize(R.styleable.MItemView_bottomLineWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        belowLineColor = typedArray.getColor(R.styleable.MItemView_mBottomLineColor, 0xffe9e9e9);
        belowLineVSisibility = typedArray.getInt(R.styleable.MItemView_bottomLineVSisibility, View.VISIBLE);

        // The default of 14sp is converted to pixels; with scaledDensity 2.0 that gives
        // (int)(14*2+0.5) = 28 px.
        titleTextSize = typedArray.getDimensionPixelSize(R.styleable.MItemView_mTitleTextSize,sp2px(context,14));
        titleTextColor = typedArray.getColor(R.styleable.MItemView_mTitleTextColor, 0xff464646);
        // Title size and color are passed so that a string icon drawn by getDrawable matches the
        // title text; they must be read before this call.
        titleDrawableLeft = getDrawable(typedArray, R.styleable.MItemView_mTitleDrawableLeft,getContext(),titleTextSize,titleTextColor);

        paddingLeftRight = typedArray.getDimensionPixelSize(R.styleable.MItemView_paddingLeftRight, dip2px(context, 10));
        paddingTopBottom = typedArray.getDimensionPixelSize(R.styleable.MItemView_paddingTopBottom, dip2px(context, 10));

        // getDimensionPixelOffset truncates toward zero, whereas getDimensionPixelSize rounds; the
        // default of 15 is raw pixels, not dp.
        titleDrawablePadding = typedArray.getDimensionPixelOffset(R.styleable.MItemView_mTitleDrawablePadding, 15);
        titleText = typedArray.getString(R.styleable.MItemView_mTitleText);

        subTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.MItemView_mSubTitleTextSize,sp2px(context,14));
        subTitleTextColor = typedArray.getColor(R.styleable.MItemView_mSubTitleTextColor, 0xff999999);
        subTitleDrawableRight = getDrawable(typedArray, R.styleable.MItemView_mSubTitleDrawableRight,getContext(),subTitleTextSize,subTitleTextColor);

        subTitleDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.MItemView_mSubTitleDrawablePadding, 15);
        subTitleText = typedArray.getString(R.styleable.MItemView_mSubTitleText);
        // Recycled only after the last read; typedArray must not be used after this call.
        typedArray.recycle();
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        // Vertical orientation makes the top line, the row and the bottom line stack in the order
        // addView adds them.
        setOrientation(LinearLayout.VERTICAL);
        // This is the private addView(Context) overload, which creates every child field; it must
        // run before the calls below, which use those children.
        addView(context);

        // the above line
        aboveLine.setBackgroundColor(aboveLineColor);
        aboveLine.setVisibility(aboveLineVSisibility);

        // the below line
        belowLine.setBackgroundColor(belowLineColor);
        belowLine.setVisibility(belowLineVSisibility);

        // title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tv_title.setTextColor(titleTextColor);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // the drawable's minimum size; a null icon skips this step.
        if(titleDrawableLeft != null) {
            titleDrawableLeft.setBounds(0, 0, titleDrawableLeft.getMinimumWidth(), titleDrawableLeft.getMinimumHeight());
        }
        // Passing null here leaves the title without a left icon.
        tv_title.setCompoundDrawables(titleDrawableLeft, null, null, null);
        tv_title.setCompoundDrawablePadding(titleDrawablePadding);
        tv_title.setText(titleText);

        // subTitle
        tv_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        tv_sub_title.setTextColor(subTitleTextColor);
        if(subTitleDrawableRight != null) {
            subTitleDrawableRight.setBounds(0, 0, subTitleDrawableRight.getMinimumWidth(), subTitleDrawableRight.getMinimumHeight());
        }
        tv_sub_title.setCompoundDrawables(null, null, subTitleDrawableRight, null);
        tv_sub_title.setCompoundDrawablePadding(subTitleDrawablePadding);
        tv_sub_title.setText(subTitleText);


    }

    /**
     * 利用属性构建布局的界面
     */
    private void addView(Context context) {
        aboveLine = new View(context);
        belowLine = new View(context);
        LinearLayout ll=new LinearLayout(context);
        tv_title = new TextView(context);
        tv_sub_title = new TextView(context);

        // With the defaults this is MATCH_PARENT wide and 1 px high.
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(aboveLineWidth, aboveLineHeight);
        addView(aboveLine, ll_params);

        ll_params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(HORIZONTAL);
        ll.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        // A non-zero attribute color replaces the selector drawable; see the backgroundColor
        // field.
        if(backgroundColor!=0){
            ll.setBackgroundColor(backgroundColor);
        }else {
            ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_btn_style));
        }
        addView(ll, ll_params);

        ll_params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the title all leftover width, which pushes the subtitle to the right edge
        // of the row.
        ll_params.weight=1.0f;
        tv_title.setGravity(Gravity.CENTER_VERTICAL);
        ll.addView(tv_title, ll_params);

        ll_params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 0 keeps the subtitle at its wrapped width.
        ll_params.weight=0f;
        tv_sub_title.setGravity(Gravity.CENTER_VERTICAL);
        ll.addView(tv_sub_title, ll_params);

        // Added last, so it sits below the row.
        ll_params = new LinearLayout.LayoutParams( belowLineWidth, belowLineHeight);
        addView(belowLine, ll_params);
    }

    /**
     * 设置tv_title要显示的内容
     */
    public void setTitleText(String text) {
        // The field is kept in step so that getTitleText returns this value.
        titleText = text;
        tv_title.setText(text);
    }

    /**
     * 设置tv_title要显示的字体颜色
     */
    public void setTitleColor(int color) {
        titleTextColor = color;
        tv_title.setTextColor(color);
    }

    /**
     * 设置tv_title要显示的字体大小(px)
     */
    public void setTitleSize(int size) {
        // The size is taken as pixels, not sp.
        titleTextSize = size;
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置tv_title左边的图标
     */
    public void setTitleDrawableLeft(Drawable drawableLeft) {
        titleDrawableLeft = drawableLeft;
        if (drawableLeft != null) {
            // Bounds use the minimum size, as initView does; a null drawable clears the icon but
            // keeps the padding.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), titleDrawableLeft.getMinimumHeight());
        }
        tv_title.setCompoundDrawables(drawableLeft, null, null, null);
    }

    /**
     * 设置tv_title左边的图标与内容的偏移量
     */
    public void setTitleDrawablePadding(int padding) {
        titleDrawablePadding = padding;
        tv_title.setCompoundDrawablePadding(padding);
    }

    /**
     * 设置tv_sub_title要显示的内容
     */
    public void setSubTitleText(String text){
        subTitleText = text;
        tv_sub_title.setText(text);
    }

    /**
     * 获取tv_title要显示的内容
     */
    public String getTitleText(){
        // Returns the stored field, which holds the XML text or the last value passed to
        // setTitleText.
        return titleText;
    }

    /**
     * 获取tv_sub_title要显示的内容
     */
    public String getSubTitleText(){
        return subTitleText;
    }

    /**
     * 设置tv_sub_title要显示的字体颜色
     */
    public void setSubTitleColor(int color) {
        subTitleTextColor = color;
        tv_sub_title.setTextColor(color);
    }

    /**
     * 设置tv_sub_title要显示的字体大小(px)
     */
    public void setSubTitleSize(int size) {
        subTitleTextSize = size;
        tv_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置tv_sub_title右边的图标
     */
    public void setSubTitleDrawableRight(Drawable drawableRight) {
        subTitleDrawableRight = drawableRight;
        if (drawableRight != null) {
            // Without bounds the right icon would not be drawn; null removes it.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        }
        tv_sub_title.setCompoundDrawables(null, null, drawableRight, null);
    }

    /**
     * 设置tv_sub_title右边的图标与内容的偏移量
     */
    public void setSubTitleDrawablePadding(int padding) {
        subTitleDrawablePadding = padding;
        tv_sub_title.setCompoundDrawablePadding(padding);
    }

    /**
     * 设置上面显示线的颜色
     */
    public void setAboveLineColor(int color) {
        aboveLineColor = color;
        aboveLine.setBackgroundColor(color);
    }

    /**
     * 设置上面显示线是否显示
     */
    public void setAboveLineVisibility(int visibility) {
        // Takes one of the View visibility constants; GONE also removes the line's 1 px height
        // from the layout.
        aboveLineVSisibility = visibility;
        aboveLine.setVisibility(visibility);
    }

    /**
     * 设置下面显示线的颜色
     */
    public void setBelowLineColor(int color) {
        belowLineColor = color;
        belowLine.setBackgroundColor(color);
    }

    /**
     * 设置下面显示线是否显示
     */
    public void setBelowLineVisibility(int visibility) {
        belowLineVSisibility = visibility;
        belowLine.setVisibility(visibility);
    }

    /**
     * dp转换成px
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * sp转换成px
     */
    private int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so sp defaults grow with it, while
        // dp values do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取TypedArray中index对应的Drawable；不是Drawable时用iconfont字体把文字绘制成图
     */
    public Drawable getDrawable(TypedArray array,int index,Context context,float textSize,int textColor){
        // Returns a drawable resource if the attribute holds one; otherwise it renders the
        // attribute's string with the icon font, and returns null if the attribute is absent.
        Drawable drawable = null;
        try{
            // Any exception from reading the value as a drawable is ignored, so the string path
            // below can still be tried.
            drawable = array.getDrawable(index);
        }catch (Exception ignored){
        }
        if(drawable==null){
            String string = array.getString(index);
            // An absent attribute means no icon, and initView skips setting bounds for it.
            if(string==null){
                return null;
            }
            TextView textView = new TextView(context);
            AssetManager assets = context.getAssets();
            // The font is loaded from the app assets on every call and is not cached.
            Typeface typeface = Typeface.createFromAsset(assets, "iconfont/iconfont.ttf");
            textView.setTypeface(typeface);
            textView.setText(string);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            // UNSPECIFIED specs let the TextView report its natural size for this text, font and
            // size.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            int measuredWidth = textView.getMeasuredWidth();
            int measuredHeight = textView.getMeasuredHeight();
            // Laying out at the measured size gives the view real dimensions; otherwise the
            // drawing cache would have nothing to render.
            textView.layout(0, 0, measuredWidth, measuredHeight);
            Bitmap bmp;
            textView.destroyDrawingCache();
            textView.setDrawingCacheEnabled(true);
            RelativeLayout.LayoutParams params =     new  RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT );
            params.setMargins( 0 , 0 , 0 , 0 );
            textView.setLayoutParams(params);
            // The drawing cache renders the laid-out TextView into a bitmap of about measuredWidth
            // by measuredHeight.
            bmp = textView.getDrawingCache(true);
            // initView and the setters size this drawable through getMinimumWidth and
            // getMinimumHeight, which it takes from the bitmap.
            drawable = new BitmapDrawable(null,bmp);
        }
        return drawable;
    }

}
